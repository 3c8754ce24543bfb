/*
 * Shows a live preview from the device's back-facing camera on a texture view and passes preview
 * frames to a callback supplied at construction. startCamera opens the camera, either from the
 * surface listener once the texture first becomes available, or from onResume when the texture
 * already exists. onPause stops the preview, releases the camera and clears the field so the next
 * resume reopens it. The last surface texture is kept so reopening needs no new surface callback,
 * and a HandlerThread is started on each resume and stopped on each pause.
 */
package app.camera.classifier;

import android.app.Fragment;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.HandlerThread;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.resources.id;
import app.util.TagLogger;

import com.melmemex.lens.customview.AutoFitTextureView;
import com.melmemex.lens.env.ImageUtils;

import java.io.IOException;
import java.util.List;

public class CameraPreviewFragment extends Fragment {

	 /**
	  * Conversion from screen rotation to JPEG orientation.
	  */
	 public static final SparseIntArray orientations = new SparseIntArray();

	 static {
		 orientations.append(Surface.ROTATION_0, 90);
		 orientations.append(Surface.ROTATION_90, 0);
		 orientations.append(Surface.ROTATION_180, 270);
		 orientations.append(Surface.ROTATION_270, 180);
	 }

	 public AutoFitTextureView textureView;
	 /**
	  * Null whenever no camera is open: before the first open, after onPause, and after a failed
	  * setup in startCamera.
	  */
	 public Camera camera;
	 /**
	  * Receives preview frames written into queued buffers; it is set at construction and
	  * registered in startCamera.
	  */
	 public Camera.PreviewCallback previewCallback;

	 /**
	  * Background thread started on resume and stopped on pause.
	  */
	 public HandlerThread backgroundThread;
	 /**
	  * Set when the surface first becomes available and kept across pauses, so onResume can reopen
	  * the camera on the same texture.
	  */
	 public SurfaceTexture surfaceTexture;
	 public int layoutId;
	 /**
	  * Target passed to PreviewSizes.chooseOptimalSize; it must be non-null before startCamera
	  * runs, since its width and height are read there.
	  */
	 public Size desiredSize;

	 /**
	  * {@link TextureView.SurfaceTextureListener} handles several lifecycle events on an
	  * {@link TextureView}.
	  */
	 public final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {

		 @Override
		 public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
			 // Storing the texture before opening the camera lets a later onResume call
			 // startCamera directly, because this callback does not fire again for a texture that
			 // is still available.
			 CameraPreviewFragment.this.surfaceTexture = surfaceTexture;
			 startCamera(surfaceTexture);
		 }

		 @Override
		 public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		 }

		 @Override
		 public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
			 // Returning true tells the TextureView to release the SurfaceTexture itself after
			 // this call.
			 return true;
		 }

		 @Override
		 public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		 }
	 };

	 public final void startCamera(SurfaceTexture surfaceTexture){
		 // Stays -1 if no camera reports facing back; otherwise the loop stops at the first
		 // back-facing index, for example 0 when cameras 0 and 1 both face back.
		 int backId = -1;
		 Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		 for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
		 	Camera.getCameraInfo(i, cameraInfo);
		 	if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
		 		backId = i;
		 		break;
			}
		 }
		 try
		 {
			 // Camera.open throws RuntimeException when the camera is in use or unavailable; the
			 // fragment then shows a message and triggers the activity's back navigation instead
			 // of continuing.
			 this.camera = Camera.open(backId);
		 } catch (RuntimeException e) {
			 Toast.makeText(getActivity(), "The camera could not be started.", Toast.LENGTH_SHORT).show();
			 getActivity().onBackPressed();
			 return;
		 }

		 try
		 {
			 Camera.Parameters params = this.camera.getParameters();
			 List<String> modes = params.getSupportedFocusModes();
			 // Continuous-picture focus is set only when the device lists it; otherwise the
			 // default focus mode is left in place.
			 if ((modes != null) && (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))) {
				 params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			 }
			 List<Camera.Size> unmodifiedSizes = params.getSupportedPreviewSizes();
			 // The legacy Camera.Size list is copied into android.util.Size values, the type that
			 // PreviewSizes.chooseOptimalSize takes.
			 Size[] previewSizes = new Size[unmodifiedSizes.size()];
			 int i = 0;
			 for (Camera.Size s : unmodifiedSizes) {
				 previewSizes[i++] = new Size(s.width, s.height);
			 }
			 Size actualSize = PreviewSizes.chooseOptimalSize(previewSizes, desiredSize.getWidth(), desiredSize.getHeight());
			 params.setPreviewSize(actualSize.getWidth(), actualSize.getHeight());
			 // The preview is rotated 90 degrees, which is why width and height are swapped below
			 // wherever the displayed shape matters.
			 this.camera.setDisplayOrientation(90);
			 this.camera.setParameters(params);
			 // setPreviewTexture is the call here that can throw IOException; the parameters are
			 // applied before it.
			 this.camera.setPreviewTexture(surfaceTexture);
		 }
		 catch (IOException e)
		 {
			 this.camera.release();
			 // Cleared like onPause does, so the next resume opens the camera again.
			 this.camera = null;
			 return;
		 }

		 // With a buffered callback, frames are delivered only into buffers queued with
		 // addCallbackBuffer, and a frame that arrives with no free buffer is dropped.
		 this.camera.setPreviewCallbackWithBuffer(this.previewCallback);

		 // The size is read back from the camera rather than taken from actualSize, so the buffer
		 // matches the size the camera actually applied.
		 Camera.Size s = this.camera.getParameters().getPreviewSize();

		 // One buffer is queued, sized for a YUV frame of the preview's dimensions as computed by
		 // ImageUtils.getYuvByteSize.
		 this.camera.addCallbackBuffer(new byte[ImageUtils.getYuvByteSize(s.height, s.width)]);

		 // Height and width are passed in swapped order to match the 90-degree rotation: a
		 // 1280x720 preview gives the view a 720:1280 aspect ratio.
		 this.textureView.setAspectRatio(s.height, s.width);
		 this.camera.startPreview();
	 }

	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout comes from the constructor and must contain a view with id texture, which
		// onViewCreated looks up.
		return inflater.inflate(this.layoutId, container, false);
	 }

	 @Override
	 public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		 this.textureView = view.findViewById(id.texture);
	 }

	 @Override
	 public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		 super.onActivityCreated(savedInstanceState);
	 }


	 @Override
	 public void onResume() {
		 super.onResume();
		 // Started on every resume so that it pairs with the stopBackgroundThread call in onPause.
		 startBackgroundThread();

		 // An available texture means the view survived a pause, so the surface callback will not
		 // fire and the camera is reopened here; otherwise startCamera waits for
		 // onSurfaceTextureAvailable.
		 if (this.textureView.isAvailable()) {
			 if (this.camera == null && this.surfaceTexture != null) {
			 	startCamera(this.surfaceTexture);
			 }

			 // This covers both a camera just reopened above and one that is still open.
			 if (this.camera != null) {
			 	this.camera.startPreview();
			 }
		 } else {
			 this.textureView.setSurfaceTextureListener(this.surfaceListener);
		 }
	 }

	 @Override
	 public void onPause() {
		 if (this.camera != null) {
			 // The preview is stopped and the frame callback cleared before release, and the field
			 // is nulled so that onResume knows to open the camera again.
			 this.camera.stopPreview();
			 this.camera.setPreviewCallback(null);
			 this.camera.release();
			 this.camera = null;
		 }
		 stopBackgroundThread();
		 super.onPause();
	 }

	 /**
	  * Starts the background thread.
	  */
	 private void startBackgroundThread() {
		 backgroundThread = new HandlerThread("CameraBackground");
		 this.backgroundThread.start();
	 }

	 public static final TagLogger logger = new TagLogger();

	 /**
	  * Stops the background thread and waits for it to finish.
	  */
	 private void stopBackgroundThread() {
		 // quitSafely lets messages that are already due be handled before the looper exits, and
		 // join blocks until the thread has ended.
		 this.backgroundThread.quitSafely();
		 try {
			 this.backgroundThread.join();
			 // The field is cleared only after a successful join; if the wait is interrupted, the
			 // exception is logged and the reference is kept.
			 backgroundThread = null;
		 } catch (InterruptedException e) {
			 logger.error(e, "Exception!");
		 }
	 }

	 public CameraPreviewFragment(Camera.PreviewCallback previewCallback, int layoutId, Size desiredSize) {
	     this.previewCallback = previewCallback;
	     this.layoutId = layoutId;
	     this.desiredSize = desiredSize;
	 }
}
