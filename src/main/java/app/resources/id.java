package app.resources;

/** View ids that the Lens camera and gift rows name; each reads R. */
public final class id {
    public static final int imageview_gift_list_item = R.id.imageview_gift_list_item;
    public static final int texture = R.id.texture;
    public static final int textview_gift_list_item_name = R.id.textview_gift_list_item_name;
    public static final int textview_gift_list_item_type = R.id.textview_gift_list_item_type;
    public static final int textview_gift_list_item_unit = R.id.textview_gift_list_item_unit;
}
