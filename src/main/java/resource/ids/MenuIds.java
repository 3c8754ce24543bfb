/*
 * Gives menu names fixed int ids, one per field, in ascending order.
 */
package resource.ids;

public final class MenuIds {
    public static final int chat_comment_menu = 2131623936;

    public static final int chat_log_menu = 2131623937;

    public static final int chat_offline_message_menu = 2131623938;

    public static final int pre_chat_menu = 2131623939;

    public static final int toolbar_menu;

    static {
        // Assigned here, so toolbar_menu is not a constant expression.
        toolbar_menu = 2131623940;
    }
}
