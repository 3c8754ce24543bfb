/*
 * Turns camera preview frames into classifier input and shows the recognition results. Once the
 * preview size is known, onPreviewSizeChosen creates the classifier and allocates the full-frame
 * and model-sized bitmaps, plus the matrix between them. processImage and finishDetection depend
 * on those fields. For each frame, processImage fills rgbFrameBitmap, scales and rotates it into
 * croppedBitmap, and hands classification to a background task. finishDetection runs the model,
 * writes the cropped input to a PNG, posts the results to the UI thread and then asks for the next
 * pending frame.
 */
package com.melmemex.lens.ui.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ImageReader;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.util.Size;
import android.util.TypedValue;
import android.view.Surface;
import android.widget.Toast;

import com.melmemex.lens.env.ImageUtils;

import app.camera.classifier.CameraActivity;
import app.classifier.Classifier;
import app.util.TagLogger;
import app.util.TagLogger;
import app.util.TextPaints;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ClassifierActivity extends CameraActivity implements ImageReader.OnImageAvailableListener {
    public static final TagLogger logger = new TagLogger();

    public static final Size PREVIEW_SIZE = new Size(1280, 720);


    /**
     * Recreated on each onPreviewSizeChosen call; it stays null when creation is skipped or
     * throws, which makes that method return early and finishDetection skip recognition.
     */
    public Classifier classifier;

    /**
     * Maps full camera frame coordinates to model input coordinates; cropToFrameTransform holds
     * its inverse for mapping back.
     */
    public Matrix frameToCropTransform;
    public Matrix cropToFrameTransform;

    public TextPaints borderedText;

    /**
     * Sized in onPreviewSizeChosen: rgbFrameBitmap to the preview size, croppedBitmap to the
     * classifier's input size.
     */
    public Bitmap rgbFrameBitmap = null;
    public Bitmap croppedBitmap = null;

    /**
     * Rotation is taken in degrees and combined with the display rotation into sensorOrientation.
     */
    @Override
    public void onPreviewSizeChosen(final Size size, final int rotation) {
        // Ten dp converted to pixels for the current display density, e.g. 10dp at density 3.0
        // gives 30px.
        final float textSizePx =
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        borderedText = new TextPaints(textSizePx);
        borderedText.fillPaint.setTypeface(Typeface.MONOSPACE);
        borderedText.strokePaint.setTypeface(Typeface.MONOSPACE);

        final Classifier.Model model = this.modelType;
        final Classifier.Device device = this.device;
        final int numThreads = this.numThreads;
        try {
            // Closes any earlier classifier first, so a new model, device or thread count replaces
            // it instead of leaving the old one open.
            if (classifier != null) {
                logger.debug("Closing classifier.");
                classifier.close();
                classifier = null;
            }
            // This combination leaves classifier null, so the null check below ends the method
            // after the toast.
            if (device == Classifier.Device.GPU && model == Classifier.Model.QUANTIZED) {
                logger.debug("Not creating classifier: GPU doesn't support quantized models.");
                runOnUiThread(() -> Toast.makeText(this, "GPU does not yet supported quantized models.", Toast.LENGTH_LONG).show());
            } else {
                logger.debug("Creating classifier (model=%s, device=%s, numThreads=%d)", model, device, numThreads);
                classifier = Classifier.create(this, model, device, numThreads);
            }
        } catch (Throwable e) {
            if (classifier != null) {
                classifier.close();
            }
            getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // Delete the stored model data and leave the screen
            String[] modelFiles = new File(getFilesDir().getAbsoluteFile() + File.separator + "lens_model_data").list();
            // list() returns null when the folder is missing or unreadable, in which case the loop
            // is skipped.
            if (modelFiles != null) {
                for (String fileName : modelFiles) {
                    new File(getFilesDir().getAbsoluteFile() + File.separator + "lens_model_data" + File.separator + fileName).delete();
                }
            }
            onBackPressed();
        }
        if (classifier == null) {
            if (logger.isLoggable(Log.ERROR)) {
                Log.e(logger.logTag, logger.formatMessage("No classifier on preview!"));
            }
            return;
        }

        imageWidth = size.getWidth();
        imageHeight = size.getHeight();

        final int screenOrientation = getWindowManager().getDefaultDisplay().getRotation();
        int orientation = 0;
        switch (screenOrientation) {
            case Surface.ROTATION_270:
                orientation = 270;
                break;
            case Surface.ROTATION_180:
                orientation = 180;
                break;
            case Surface.ROTATION_90:
                orientation = 90;
                break;
            case Surface.ROTATION_0:
                orientation = 0;
                break;
        }
        // Example: rotation 90 on a display at ROTATION_0 gives 90, and at ROTATION_90 gives 0;
        // rotation 0 at ROTATION_270 gives -270, so the value can be negative.
        sensorOrientation = rotation - orientation;
        logger.info("Camera orientation relative to screen canvas: %d", sensorOrientation);

        logger.info("Initializing at size %dx%d", imageWidth, imageHeight);
        rgbFrameBitmap = Bitmap.createBitmap(imageWidth, imageHeight, getBitmapConfig());
        croppedBitmap = Bitmap.createBitmap(classifier.getInputWidth(), classifier.getInputHeight(), getBitmapConfig());

        // Maps the full frame onto the model input, applying sensorOrientation, with the final
        // flag set.
        frameToCropTransform =
                ImageUtils.getTransformationMatrix(
                                imageWidth,
                                imageHeight,
                                classifier.getInputWidth(),
                                classifier.getInputHeight(),
                                sensorOrientation,
                                true)
                ;
        // invert fills cropToFrameTransform only when frameToCropTransform is invertible;
        // otherwise it keeps the identity from new Matrix().
        cropToFrameTransform = new Matrix();
        frameToCropTransform.invert(cropToFrameTransform);
    }

    /**
     * classifyNow is unboxed, so it must not be null. When it is false, the frame is not
     * classified and the next pending frame is requested in the background.
     */
    @Override
    public void processImage(Boolean classifyNow) {
        if (classifyNow) {
            if (rgbFrameBitmap == null) {
                rgbFrameBitmap = Bitmap.createBitmap(imageWidth, imageHeight, getBitmapConfig());
                if (rgbFrameBitmap == null) {
                    Toast.makeText(this, "Bitmap error", Toast.LENGTH_SHORT).show();
                    runInBackground(this::runPendingFrame);
                }
            }
            // Must run before setPixels because it fills rgbBytes. That array needs at least
            // imageWidth*imageHeight entries, e.g. 1280x720 = 921,600.
            processFrame.run();
            rgbFrameBitmap.setPixels(rgbBytes, 0, imageWidth, 0, 0, imageWidth, imageHeight);
            final Canvas canvas = new Canvas(croppedBitmap);
            // Drawing through frameToCropTransform scales and rotates the whole frame into the
            // model-sized croppedBitmap in one step.
            canvas.drawBitmap(rgbFrameBitmap, frameToCropTransform, null);
            runInBackground(() -> finishDetection(classifyNow));
        } else {
            runInBackground(this::runPendingFrame);
        }
    }

    /**
     * Runs in the background from processImage; with classifyNow false or no classifier, it only
     * requests the next frame.
     */
    public void finishDetection(Boolean classifyNow) {
        if (classifyNow && classifier != null) {
            final long startTime = SystemClock.uptimeMillis();
            final List results = classifier.recognizeImage(croppedBitmap);
            // Elapsed model time in milliseconds, measured on the uptime clock, which does not
            // jump when wall-clock time is changed.
            long lastProcessingTimeMs = SystemClock.uptimeMillis() - startTime;
            logger.verbose("Detect: %s", results);
            Bitmap cropCopyBitmap = Bitmap.createBitmap(croppedBitmap);

            // Save the cropped input bitmap to the app's data directory.
            File dataDir = new File(getApplication().getApplicationInfo().dataDir);
            // Uses the same file name each call, and FileOutputStream truncates by default, so
            // each classified frame overwrites the previous capture.
            File lensCaptureFile = new File(dataDir, "lensCapture.png");
            try {
                FileOutputStream fos = new FileOutputStream(lensCaptureFile);
                croppedBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
            } catch (Exception exception) {
                TagLogger.getInstance();
                exception.printStackTrace();
            }

            // Posted to the UI thread, since this method runs in the background.
            runOnUiThread(() -> {
                showResults(results);
            });

        }
        // Called whether or not a classification ran, so frame processing continues after every
        // frame.
        runPendingFrame();
    }

    /*
     * Returns the bitmap config options for a camera argb bitmap
     */
    public final Bitmap.Config getBitmapConfig() {
        // RGBA_F16 stores 8 bytes per pixel against 4 for ARGB_8888, so a 1280x720 bitmap takes
        // 7,372,800 bytes instead of 3,686,400. RGBA_F16 exists only from API 26 (O), hence the
        // version check.
        Bitmap.Config defaultConfig = Bitmap.Config.ARGB_8888;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            defaultConfig = Bitmap.Config.RGBA_F16;
        }
        return defaultConfig;
    }

}
