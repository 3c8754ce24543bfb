/*
 * MediaPlayer error listener that ignores every error; returning true marks each one as handled,
 * so the player does not call its completion listener.
 */
package app.camera.classifier;

import android.media.MediaPlayer;

import com.melmemex.lens.ui.camera.ProductDetailActivity;

public class VideoErrorListener implements MediaPlayer.OnErrorListener {
	public VideoErrorListener(ProductDetailActivity activity) {
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
		return true;
	}
}
