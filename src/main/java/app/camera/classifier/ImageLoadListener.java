package app.camera.classifier;

import android.graphics.drawable.Drawable;

import com.melmemex.lens.ui.camera.ProductDetailActivity;

import i.c.a.n.a;
import i.c.a.n.u.r_2;
import i.c.a.r.d;
import i.c.a.r.h.h;

public class ImageLoadListener implements d {

	public final ProductDetailActivity activity;

	public ImageLoadListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLoadFailed(r_2 e, Object model, h target, boolean isFirstResource) {
		// A failed load posts ZoomImageRunnable to the activity's handler rather than running it
		// inline. Both methods return false.
		activity.handler.post(new ZoomImageRunnable(activity));
		return false;
	}

	@Override
	public boolean onResourceReady(Object resource, Object model, h target, a dataSource, boolean isFirstResource) {
		Drawable resizedImage = (Drawable) resource;
		return false;
	}
}
