/*
 * Runs the lens search, detail and category screens over the bundled product data, with no stub
 * server. The Koin ProductDataManager is fetched first so that the working data exists before the
 * camera screen opens search. Search results and the empty-result view appear after background
 * work, so idle polls for them while advancing the main looper. Detail and category screens are
 * opened from hand-built intents that carry product ids. Koin is stopped after each test.
 */
package com.melmemex.lens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.productdata.ProductDataManager;

import com.melmemex.lens.ui.camera.ClassifierActivity;
import com.melmemex.lens.ui.camera.ProductCategoryActivity;
import com.melmemex.lens.ui.camera.ProductDetailActivity;
import com.melmemex.lens.ui.camera.SearchActivity;
import com.melmemex.lushlabs.R;

import java.time.Duration;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductScreensTest {

    @After
    public void stopKoin() {
        // Stops the global Koin context, so the next test's application starts a context of its
        // own.
        GlobalContext.stop();
    }

    @Test
    public void searchDetailAndCategoryScreensShowTheProductData() throws Exception {
        // The manager seeds the working data from the bundled assets, as the data screen does.
        GlobalContext.get().getKoin().get(JvmClassMappingKt.getKotlinClass(ProductDataManager.class), null, null);
        ClassifierActivity camera = Robolectric.buildActivity(ClassifierActivity.class).setup().get();
        camera.findViewById(R.id.imageview_camera_activity_search).performClick();
        Intent searchIntent = shadowOf(camera).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), searchIntent.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
        RecyclerView results = search.findViewById(R.id.product_search_recyclerview);
        ((EditText) search.findViewById(R.id.edittext_search_activity_search_text_input)).setText("Oce");
        idle(() -> results.getChildCount() > 0
                && "Ocean Shower Gel".contentEquals(((TextView) results.getChildAt(0).findViewById(R.id.product_name)).getText()));
        results.getChildAt(0).performClick();
        Intent detailIntent = shadowOf(search).getNextStartedActivity();
        // The clicked result passes its product id, 1002, as an extra; -1 would mean the extra is
        // missing.
        assertEquals(1002, detailIntent.getIntExtra("PRODUCT_ID_INTENT_EXTRA_KEY", -1));

        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, detailIntent).setup().get();
        assertEquals("Ocean Shower Gel", ((TextView) detail.findViewById(R.id.textview_product_detail_product_name)).getText().toString());

        // The rose bath bomb has two gifts and an article, and belongs to the bath bomb group.
        Intent rose = new Intent(camera, ProductDetailActivity.class).putExtra("PRODUCT_ID_INTENT_EXTRA_KEY", 1001);
        ProductDetailActivity roseDetail = Robolectric.buildActivity(ProductDetailActivity.class, rose).setup().get();
        assertEquals(2, ((RecyclerView) roseDetail.findViewById(R.id.recyclerview_product_detail_gifts)).getAdapter().getItemCount());
        assertEquals(1, ((ViewPager) roseDetail.findViewById(R.id.viewpager_product_detail_articles)).getAdapter().getCount());
        // The category screen takes the group's id, 1010, under the same extra key.
        Intent group = new Intent(camera, ProductCategoryActivity.class).putExtra("PRODUCT_ID_INTENT_EXTRA_KEY", 1010);
        ProductCategoryActivity category = Robolectric.buildActivity(ProductCategoryActivity.class, group).setup().get();
        RecyclerView children = category.findViewById(R.id.product_category_recyclerview);
        assertEquals(1, children.getAdapter().getItemCount());

        ((EditText) search.findViewById(R.id.edittext_search_activity_search_text_input)).setText("zzzz");
        View empty = search.findViewById(R.id.viewgroup_search_activity_no_results_found_container);
        idle(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No results found", ((TextView) ((ViewGroup) empty).getChildAt(0)).getText().toString());
    }

    /**
     * Checks once before looping, then up to 500 times, each after 10 ms of main-looper time and
     * 10 ms of real sleep so that background threads can move on. That gives about 5 seconds
     * before the assertion fails.
     */
    private static void idle(java.util.function.BooleanSupplier condition) throws Exception {
        boolean reached = condition.getAsBoolean();
        for (int i = 0; i < 500 && !reached; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            reached = condition.getAsBoolean();
        }
        assertTrue("condition not reached in time", reached);
    }
}
