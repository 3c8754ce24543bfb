/*
 * Glide request listener for a product detail screen. When a load fails, it posts a
 * ZoomImageRunnable to the activity's handler, which loads an enlarged, blurred thumbnail instead.
 * Both methods return false, so Glide still handles the result itself and sets the loaded image or
 * the error placeholder on the target.
 */
package app.camera.classifier;

import android.graphics.drawable.Drawable;

import com.melmemex.lens.ui.camera.ProductDetailActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadListener implements RequestListener {

	public final ProductDetailActivity activity;

	public ImageLoadListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
		activity.handler.post(new ZoomImageRunnable(activity));
		return false;
	}

	@Override
	public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
		Drawable resizedImage = (Drawable) resource;
		return false;
	}
}
