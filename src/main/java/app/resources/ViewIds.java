/*
 * Copies view ids from the generated R class into constants of its own, so code can name these
 * views through this class. Each field holds exactly the value of the R.id field of the same name,
 * and nothing here is computed.
 */
package app.resources;

/** View ids that the Lens result cards and category grid name; each reads R. */
public final class ViewIds {
    /**
     * Read once when the class initialises, so the values are those of the R class the app is
     * built with.
     */
    public static final int category_grid_container = R.id.category_grid_container;
    public static final int category_screen_exit_imageview = R.id.category_screen_exit_imageview;
    public static final int category_title = R.id.category_title;
    public static final int imageview_viewpager_fragment_product_image = R.id.imageview_viewpager_fragment_product_image;
    /**
     * Four separate image ids, numbered 1 to 4, each copied from its own R.id field.
     */
    public static final int imageview_viewpager_fragment_product_image_grid_1 = R.id.imageview_viewpager_fragment_product_image_grid_1;
    public static final int imageview_viewpager_fragment_product_image_grid_2 = R.id.imageview_viewpager_fragment_product_image_grid_2;
    public static final int imageview_viewpager_fragment_product_image_grid_3 = R.id.imageview_viewpager_fragment_product_image_grid_3;
    public static final int imageview_viewpager_fragment_product_image_grid_4 = R.id.imageview_viewpager_fragment_product_image_grid_4;
    public static final int product_category_recyclerview = R.id.product_category_recyclerview;
    public static final int textview_viewpager_fragment_price = R.id.textview_viewpager_fragment_price;
    public static final int textview_viewpager_fragment_product_category = R.id.textview_viewpager_fragment_product_category;
    public static final int textview_viewpager_fragment_product_name = R.id.textview_viewpager_fragment_product_name;
    public static final int textview_viewpager_fragment_unit = R.id.textview_viewpager_fragment_unit;
    public static final int viewgroup_viewpager_fragment_price_container = R.id.viewgroup_viewpager_fragment_price_container;
    public static final int viewpager_fragment_container = R.id.viewpager_fragment_container;
}
