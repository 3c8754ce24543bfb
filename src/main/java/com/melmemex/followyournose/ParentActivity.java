/*
 * Base activity that saves a screenshot of an AR scene view and opens it in a viewer. takePhoto
 * copies the surface pixels into a bitmap on a short-lived background thread, writes them as a
 * JPEG to a timestamped file, then offers that file through a content URI in a view intent.
 * Subclasses must set cameraButton and rotateLoading before calling takePhoto, since the success
 * path uses both.
 */
package com.melmemex.followyournose;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.melmemex.followyournose.huntExperiment.ArFragmentExtended;
import com.victor.loading.rotate.RotateLoading;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import androidx.appcompat.app.AppCompatActivity;

public class ParentActivity extends AppCompatActivity {

    public ArFragmentExtended arFragment;
    public ImageButton cameraButton;
    public RotateLoading rotateLoading;

    /**
     * The timestamp has one-second resolution, so two shots in the same second get the same name
     * and the second overwrites the first; files go in a FollowYourNose folder under the app's
     * external pictures directory.
     */
    private String generateFilename() {
        String date =
                new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        return
                getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "FollowYourNose/" + date + "_screenshot.jpg";
    }

    /**
     * Encodes at JPEG quality 100 into memory, then writes the bytes out; any failure while
     * writing becomes an IOException with a fixed message and no cause.
     */
    private void saveBitmapToDisk(Bitmap bitmap, String filename) throws IOException {
        File out = new File(filename);
        try {
            if (!out.getParentFile().exists()) {
                out.getParentFile().mkdirs();
            }
            FileOutputStream outputStream = new FileOutputStream(filename);
            ByteArrayOutputStream outputData = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputData);
            outputData.writeTo(outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Throwable e) {
            throw new IOException("Failed to save bitmap to disk");
        }
    }

    public void takePhoto(ArFragmentExtended arFragment) {
        final String filename = generateFilename();
        SurfaceView view = arFragment.getArSceneView();

        // The bitmap takes the view's current width and height, so the copy is at the view's
        // resolution.
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        final HandlerThread handlerThread = new HandlerThread("PixelCopier");
        handlerThread.start();

        // The callback runs on the HandlerThread's looper, which keeps the disk write off the main
        // thread; every branch ends by quitting that thread.
        PixelCopy.request(view, bitmap, (copyResult) -> {
            if (copyResult == PixelCopy.SUCCESS) {
                try {
                    saveBitmapToDisk(bitmap, filename);
                } catch (IOException e) {
                    Toast toast = Toast.makeText(ParentActivity.this, e.toString(),
                            Toast.LENGTH_LONG);
                    toast.show();
                    handlerThread.quitSafely();
                    return;
                }
                File photoFile = new File(filename);

                // The authority must match a FileProvider declared with this package name plus
                // suffix, or getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(ParentActivity.this,
                        ParentActivity.this.getPackageName() + ".ar.codelab.name.provider",
                        photoFile);
                Intent intent = new Intent(Intent.ACTION_VIEW, photoURI);
                intent.setDataAndType(photoURI, "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Views may only be changed on the main thread, so the button and spinner are
                // restored there; the failure branches leave them unchanged.
                new Handler(Looper.getMainLooper()).post(() -> {
                    cameraButton.setVisibility(View.VISIBLE);
                    rotateLoading.stop();
                });

                startActivity(intent);
            } else {
                Toast toast = Toast.makeText(ParentActivity.this,
                        "Saving photo failed: " + copyResult, Toast.LENGTH_LONG);
                toast.show();
            }
            handlerThread.quitSafely();
        }, new Handler(handlerThread.getLooper()));
    }

}
