/*
 * Sets a bottom sheet's peek height from measured view heights. Each listener records its root
 * view's measured height once, into a list the caller passes in. Once that list holds three or
 * more heights, their sum plus fixed extra sizes becomes the activity's peek height.
 */
package app.camera.classifier;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.melmemex.lens.ui.camera.ProductDetailActivity;

import java.util.ArrayList;

public class BottomSheetLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	public final ProductDetailActivity activity;
	public final View rootView;
	public final ArrayList<Integer> heights;

	public BottomSheetLayoutListener(ProductDetailActivity activity, View rootView, ArrayList<Integer> heights) {
		this.activity = activity;
		this.rootView = rootView;
		this.heights = heights;
	}

	@Override
	public void onGlobalLayout() {
		// Unregistering first means this instance adds exactly one height, even though global
		// layout fires repeatedly.
		rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		int height = rootView.getMeasuredHeight();

		this.heights.add(height);
		if (heights.size() >= 3) {
			int cumulHeight = 0;
			for (Integer h : heights) {
				cumulHeight += h;
			}
			// the measured heights are added to the fixed sizes of the sheet's other elements
			BottomSheetBehavior behavior = activity.bottomSheetBehavior;
			// The constants add up to 272, so heights of 100, 200 and 50 give a peek height of
			// 622.
			behavior.setPeekHeight(cumulHeight + 120 + 48 + 8 + 16 + 8 + 8 + 64);
		}
	}
}
