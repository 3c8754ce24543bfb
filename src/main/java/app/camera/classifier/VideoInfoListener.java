/*
 * MediaPlayer info listener that hides the activity's hero image once the first video frame
 * renders, while keeping the image's layout space. It returns true only for that event and leaves
 * all other info events unhandled.
 */
package app.camera.classifier;

import android.media.MediaPlayer;
import android.view.View;

import com.melmemex.lens.ui.camera.ProductDetailActivity;

public class VideoInfoListener implements MediaPlayer.OnInfoListener {

	public final ProductDetailActivity activity;

	public VideoInfoListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
		if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
			// hide the thumbnail once the video starts rendering
			activity.heroImage.setVisibility(View.INVISIBLE);
			return true;
		}
		return false;
	}
}
