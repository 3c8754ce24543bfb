/*
 * Shows a full-screen, two-column grid of the products whose parent is the id passed in the
 * intent, titled with that product's category. onCreate loads the product and its children from
 * the shared repository and leaves the screen if the product is missing. The grid adapter reports
 * taps to onItemClick, which logs an analytics event and opens the detail screen for the tapped
 * product.
 */
package com.melmemex.lens.ui.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmemex.lens.analytics.LensAnalyticsImpl;

import app.camera.classifier.ProductGridAdapter;
import app.data.ProductEntity;
import app.data.ProductRepository;
import app.resources.LayoutRes;
import app.resources.ViewIds;

import java.util.List;

import lombok.SneakyThrows;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

public class ProductCategoryActivity extends AppCompatActivity implements ProductGridAdapter.OnProductClickListener {

    public ProductRepository productCache;

    public ImageView exitButton;
    public int productId;
    public List<ProductEntity> products;

    public ProductEntity selectedProduct;

    public ProductGridAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this call comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        productCache = ProductRepository.getInstance(getApplication());
        setContentView(LayoutRes.activity_product_category);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        TextView categoryTitle = findViewById(ViewIds.category_title);
        RecyclerView recyclerView = findViewById(ViewIds.product_category_recyclerview);
        exitButton = findViewById(ViewIds.category_screen_exit_imageview);

        // A missing extra yields -999, which is looked up like any other id; a null product then
        // leaves the screen.
        productId = getIntent().getIntExtra("PRODUCT_ID_INTENT_EXTRA_KEY", -999);
        selectedProduct = productCache.getProduct(productId);

        if (selectedProduct == null) {
            Toast.makeText(this, "Product information could not be loaded", Toast.LENGTH_SHORT).show();
            onBackPressed();
            // Stops the rest of setup from running on a closing activity with no product.
            return;
        }

        categoryTitle.setText(selectedProduct.category);

        // Children of the selected product fill the grid; the selected product itself supplies
        // only the title.
        products = productCache.getProductsByParentId(productId);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        adapter = new ProductGridAdapter(this, products, recyclerView);
        // Grid taps come back to onItemClick.
        adapter.listener = this;
        recyclerView.setAdapter(adapter);

        exitButton.setOnClickListener(arg -> {
            onBackPressed();
        });
    }

    /**
     * SneakyThrows lets the checked JSONException from put escape without a throws clause.
     */
    @SneakyThrows
    @Override
    public void onItemClick(View view, ProductEntity product) {
        LensAnalyticsImpl lensAnalyticsImplRef = LensAnalyticsImpl.INSTANCE;
        JSONObject properties = new JSONObject();
        properties.put("product", product.name);
        properties.put("productLensId", product.id);
        // Tracking is skipped when no tracker exists; navigation happens either way.
        if (lensAnalyticsImplRef.tracker != null) {
            lensAnalyticsImplRef.tracker.track(lensAnalyticsImplRef.eventPrefix + "tappedProductFromRange", properties);
        }
        Intent intent = new Intent(this, ProductDetailActivity.class);
        // Passes the tapped product's id under the same key that onCreate reads its own id from.
        intent.putExtra("PRODUCT_ID_INTENT_EXTRA_KEY", product.id);
        startActivity(intent);
    }
}
