/*
 * Gives each listed R.id value a constant of the same name in package resource.ids, so code there
 * can refer to these ids without naming R.id.
 */
package resource.ids;

import com.melmemex.lushlabs.R;

/** View, menu item and navigation action ids that the Connect screens name; each reads R. */
public final class ResourceIds {
    /**
     * Each constant has exactly the name of the id it copies, so renaming an id in the layouts
     * means renaming it here as well.
     */
    public static final int action_connectHomeFragment_to_testActivity = R.id.action_connectHomeFragment_to_testActivity;
    public static final int action_global_feedbackActivity = R.id.action_global_feedbackActivity;
    /**
     * A menu item id, not a view: the feedback test opens feedback by clicking it in the Connect
     * toolbar's menu.
     */
    public static final int action_send_feedback = R.id.action_send_feedback;
    public static final int button_feedback_send_feedback = R.id.button_feedback_send_feedback;
    public static final int chat_fragment_container = R.id.chat_fragment_container;
    public static final int imageview_feedback_close_x = R.id.imageview_feedback_close_x;
    public static final int imageview_feed_row_item = R.id.imageview_feed_row_item;
    public static final int navigationHostConnect = R.id.navigationHostConnect;
    public static final int pulsator = R.id.pulsator;
    public static final int swipe_layout = R.id.swipe_layout;
    public static final int swipe_refresh_layout = R.id.swipe_refresh_layout;
    public static final int textview_feed_row_item_caption = R.id.textview_feed_row_item_caption;
    public static final int textview_feed_row_item_publish_date = R.id.textview_feed_row_item_publish_date;
    public static final int textview_feed_row_item_title = R.id.textview_feed_row_item_title;
    public static final int toolbar = R.id.toolbar;
    public static final int viewgroup_feed_row_item_buttons_container = R.id.viewgroup_feed_row_item_buttons_container;
}
