package app.camera.classifier;

import com.melmemex.lens.ui.camera.ProductDetailActivity;

import i.c.a.n.w.e.c;

public class ZoomImageRunnable implements Runnable {

	public final ProductDetailActivity activity;

	public ZoomImageRunnable(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The 1.75x scale is set on the view itself, on both axes, and nothing here resets it. The
		// URL follows the same id-based pattern as the product list.
		this.activity.thumbnailView.setScaleX(1.75f);
		this.activity.thumbnailView.setScaleY(1.75f);
		String thumbnailUrl = "https://storage.example/lens/images/thumbnails/"
				+ this.activity.productId
				+ ".jpg";
		i.c.a.c.e(this.activity.getApplicationContext())
				.r(thumbnailUrl)
				.O(c.c())
				.y(this.activity.thumbnailOptions)
				.I(this.activity.thumbnailView);
	}
}
