/*
 * Shows a Camera2 preview on the layout's texture view and streams each frame as YUV to the image
 * listener through a second surface. onResume starts a background handler thread and opens the
 * camera either at once or when the texture surface becomes available. openCamera picks and
 * reports the preview size, builds the reader and opens the device; onOpened calls startPreview,
 * and its session callback starts the repeating request. cameraId must be set before onResume.
 * onPause closes session, device and reader before stopping the thread, and onValueChanged zooms
 * by changing the crop on the shared request builder and reissuing it.
 */
package app.camera.classifier;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import app.resources.id;

import com.melmemex.lens.customview.AutoFitTextureView;

import java.util.Arrays;

/**
 * Camera2 preview, the counterpart of CameraPreviewFragment: opens cameraId, shows the preview on
 * the layout's texture and hands every YUV frame to the image listener, after telling the
 * connection callback which preview size it chose. onValueChanged zooms (0 to 1) by cropping the
 * sensor.
 */
public class Camera2Fragment extends Fragment implements OnFloatValueListener {

    /** Told the chosen preview size and the sensor's rotation before the first frame. */
    public interface ConnectionCallback {
        /**
         * Called on the main thread from openCamera before the reader and device exist, so the
         * receiver can prepare for frames of this size; cameraRotation is the sensor orientation
         * in degrees, 90 when the characteristics give none.
         */
        void onPreviewSizeChosen(Size size, int cameraRotation);
    }

    /**
     * Read by openCamera both for the characteristics and to open the device; an id the camera
     * service rejects makes openCamera finish the activity.
     */
    public String cameraId;
    public final ConnectionCallback callback;
    public final ImageReader.OnImageAvailableListener imageListener;
    public final int layoutId;
    /**
     * The size the consumer wants, passed to chooseOptimalSize; the frames themselves have the
     * chosen preview size.
     */
    public final Size inputSize;
    public AutoFitTextureView textureView;
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    /**
     * Built by startPreview and kept so onValueChanged can change its crop region and reissue it
     * through repeatPreview.
     */
    public CaptureRequest.Builder previewRequestBuilder;
    public ImageReader previewReader;
    /**
     * The sensor's active array from openCamera; crop regions are computed in its coordinates.
     */
    public Rect sensorArea;
    /**
     * Live only between onResume and onPause; the camera, session and image callbacks all run on
     * it.
     */
    public HandlerThread backgroundThread;
    public Handler backgroundHandler;

    public Camera2Fragment(ConnectionCallback callback, ImageReader.OnImageAvailableListener imageListener, int layoutId, Size inputSize) {
        this.callback = callback;
        this.imageListener = imageListener;
        this.layoutId = layoutId;
        this.inputSize = inputSize;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        textureView = view.findViewById(id.texture);
    }

    @Override
    public void onResume() {
        super.onResume();
        backgroundThread = new HandlerThread("ImageListener");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        // After a pause the surface may already exist, and then the listener would not be called
        // again, so the camera is opened directly.
        if (textureView.isAvailable()) {
            openCamera();
        } else {
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    openCamera();
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                }
            });
        }
    }

    @Override
    public void onPause() {
        closeCamera();
        backgroundThread.quitSafely();
        backgroundThread = null;
        backgroundHandler = null;
        super.onPause();
    }

    @SuppressLint("MissingPermission")
    public void openCamera() {
        CameraManager manager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
        try {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            sensorArea = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size previewSize = PreviewSizes.chooseOptimalSize(map.getOutputSizes(SurfaceTexture.class),
                    inputSize.getWidth(), inputSize.getHeight());
            Integer rotation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            // Width and height are swapped, so a 640x480 preview sizes the view as 480 wide by 640
            // high.
            textureView.setAspectRatio(previewSize.getHeight(), previewSize.getWidth());
            callback.onPreviewSizeChosen(previewSize, rotation == null ? 90 : rotation);
            // Two images at most: the listener must close each image it acquires, or no further
            // frames are delivered.
            previewReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 2);
            previewReader.setOnImageAvailableListener(imageListener, backgroundHandler);
            // The device, session and reader callbacks share backgroundHandler, so cameraDevice
            // and captureSession are written on that thread.
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    cameraDevice = camera;
                    startPreview(previewSize);
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    cameraDevice = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    cameraDevice = null;
                }
            }, backgroundHandler);
        } catch (CameraAccessException | RuntimeException e) {
            // Any access failure, or a runtime error such as a missing stream map, finishes the
            // hosting activity.
            getActivity().finish();
        }
    }

    public void startPreview(Size previewSize) {
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface surface = new Surface(texture);
            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            // Each request goes to both the on-screen surface and the reader, so every preview
            // frame also reaches the image listener.
            previewRequestBuilder.addTarget(surface);
            previewRequestBuilder.addTarget(previewReader.getSurface());
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // The session must list every surface the request targets, or the repeating request is
            // rejected.
            cameraDevice.createCaptureSession(Arrays.asList(surface, previewReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    captureSession = session;
                    repeatPreview();
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                }
            }, backgroundHandler);
        } catch (CameraAccessException e) {
            closeCamera();
        }
    }

    /**
     * Reissues the builder's current settings as the repeating request; before the session exists
     * it returns without effect, and a crop set meanwhile stays in the builder until onConfigured
     * calls this.
     */
    public void repeatPreview() {
        if (captureSession == null) {
            return;
        }
        try {
            captureSession.setRepeatingRequest(previewRequestBuilder.build(), null, backgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            closeCamera();
        }
    }

    /**
     * Each step is skipped when its object is already null, so this may run twice, as after a
     * failed request and then again in onPause.
     */
    public void closeCamera() {
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (previewReader != null) {
            previewReader.close();
            previewReader = null;
        }
    }

    /** Zooms from the whole sensor (0) to a quarter of its width (1), around the centre. */
    @Override
    public void onValueChanged(float value) {
        // Zoom requested before openCamera and startPreview have run is ignored.
        if (sensorArea == null || previewRequestBuilder == null) {
            return;
        }
        // value is clamped to 0..1, so 0.5 gives scale 0.625: on a 4000x3000 array at the origin
        // the crop is 2500x1875, with left 2000 - 1250 = 750 and top 1500 - 937 = 563.
        float scale = 1f - 0.75f * Math.max(0f, Math.min(1f, value));
        int width = Math.round(sensorArea.width() * scale);
        int height = Math.round(sensorArea.height() * scale);
        int left = sensorArea.centerX() - width / 2;
        int top = sensorArea.centerY() - height / 2;
        previewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, new Rect(left, top, left + width, top + height));
        repeatPreview();
    }
}
