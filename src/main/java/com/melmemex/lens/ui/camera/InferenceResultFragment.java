/*
 * Inflates the product pop-up layout, keeps references to its image, grid and text views, and
 * opens the shown product when its container is tapped. The click handler reads result and
 * resultListener. So before a tap while clicks are enabled, result must be set and resultListener
 * must be a CameraActivity.
 */
package com.melmemex.lens.ui.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.camera.classifier.CameraActivity;
import app.data.ProductEntity;
import app.data.ProductRepository;
import app.resources.LayoutRes;
import app.resources.ViewIds;

public class InferenceResultFragment extends Fragment {
    /**
     * Static, so one repository and one listener are shared across every instance of this
     * fragment.
     */
    public static ProductRepository productCache;
    public static ResultListener resultListener;

    public ViewGroup pagerContainer;
    public ImageView productImage;

    public ViewGroup gridContainer;
    public ImageView gridImage1, gridImage2, gridImage3, gridImage4;

    public TextView categoryText, nameText, priceText, unitText;
    public ViewGroup priceContainer;

    /**
     * Boxed Boolean unboxed in the click handler; a null value would make that throw.
     */
    public Boolean clickEnabled = true;
    public ProductEntity result = null;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View v = inflater.inflate(LayoutRes.fragment_product_pop_up, container, false);
        pagerContainer = v.findViewById(ViewIds.viewpager_fragment_container);
        productImage = v.findViewById(ViewIds.imageview_viewpager_fragment_product_image);

        gridContainer = v.findViewById(ViewIds.category_grid_container);
        gridImage1 = v.findViewById(ViewIds.imageview_viewpager_fragment_product_image_grid_1);
        gridImage2 = v.findViewById(ViewIds.imageview_viewpager_fragment_product_image_grid_2);
        gridImage3 = v.findViewById(ViewIds.imageview_viewpager_fragment_product_image_grid_3);
        gridImage4 = v.findViewById(ViewIds.imageview_viewpager_fragment_product_image_grid_4);

        categoryText = v.findViewById(ViewIds.textview_viewpager_fragment_product_category);
        nameText = v.findViewById(ViewIds.textview_viewpager_fragment_product_name);
        priceContainer = v.findViewById(ViewIds.viewgroup_viewpager_fragment_price_container);
        priceText = v.findViewById(ViewIds.textview_viewpager_fragment_price);
        unitText = v.findViewById(ViewIds.textview_viewpager_fragment_unit);

        // Example: a result with id 42 and parent id -1 opens 42; id 42 with parent id 7 opens 7,
        // so a product with a parent opens the parent.
        pagerContainer.setOnClickListener(arg0 -> {
            if (clickEnabled) {
                int productId = (result.getParentId() == -1)
                        ? result.getId()
                        : result.getParentId();
                ((CameraActivity) resultListener).openProduct(productId);
            }
        });

        return v;
    }

    /**
     * Empty interface; it only types resultListener, which the click handler casts to
     * CameraActivity.
     */
    public interface ResultListener {
    }
}
