/*
 * Enlarges the activity's hero image to 1.75 times its size on both axes, then loads the product's
 * thumbnail into it with a cross-fade and the activity's blur transformation. ImageLoadListener
 * posts it after a failed load. The request uses the application context, so Glide does not tie it
 * to the activity's lifecycle.
 */
package app.camera.classifier;

import app.util.ServerSettings;

import com.melmemex.lens.ui.camera.ProductDetailActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class ZoomImageRunnable implements Runnable {

	public final ProductDetailActivity activity;

	public ZoomImageRunnable(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Scaling happens around the view's pivot, which is its centre by default, so a view 200
		// pixels wide draws 350 pixels wide.
		this.activity.heroImage.setScaleX(1.75f);
		this.activity.heroImage.setScaleY(1.75f);
		String thumbnailUrl = ServerSettings.url("https://storage.example/lens/images/thumbnails/")
				+ this.activity.productId
				+ ".jpg";
		Glide.with(this.activity.getApplicationContext())
				.load(thumbnailUrl)
				.transition(DrawableTransitionOptions.withCrossFade())
				.apply(RequestOptions.bitmapTransform(this.activity.blurTransformation))
				.into(this.activity.heroImage);
	}
}
