/*
 * Maps layout names to fixed int identifiers, grouped loosely by name prefix, for code that refers
 * to layouts by id. Most fields are compile-time constants initialized inline. Five are blank
 * finals assigned in the static initializer at the end, so they behave differently in expressions
 * while carrying the same kind of value. The class holds no state beyond these values and has no
 * methods.
 */
package resource.ids;

/**
 * Declared final so it cannot be subclassed; with no instance members, callers only read its
 * static fields.
 */
public final class LayoutIds {
    /**
     * Values rise in declaration order, one apart from here through abc_tooltip. A new entry must
     * take a value no other field here uses, since two names sharing a value could not be told
     * apart by that value.
     */
    public static final int abc_action_bar_title_item = 2131558401;

    public static final int abc_action_bar_up_container = 2131558402;

    public static final int abc_action_menu_item_layout = 2131558403;

    public static final int abc_action_menu_layout = 2131558404;

    public static final int abc_action_mode_bar = 2131558405;

    public static final int abc_action_mode_close_item_material = 2131558406;

    public static final int abc_activity_chooser_view = 2131558407;

    public static final int abc_activity_chooser_view_list_item = 2131558408;

    public static final int abc_alert_dialog_button_bar_material = 2131558409;

    public static final int abc_alert_dialog_material = 2131558410;

    public static final int abc_alert_dialog_title_material = 2131558411;

    public static final int abc_cascading_menu_item_layout = 2131558412;

    public static final int abc_dialog_title_material = 2131558413;

    public static final int abc_expanded_menu_layout = 2131558414;

    public static final int abc_list_menu_item_checkbox = 2131558415;

    public static final int abc_list_menu_item_icon = 2131558416;

    public static final int abc_list_menu_item_layout = 2131558417;

    public static final int abc_list_menu_item_radio = 2131558418;

    public static final int abc_popup_menu_header_item_layout = 2131558419;

    public static final int abc_popup_menu_item_layout = 2131558420;

    public static final int abc_screen_content_include = 2131558421;

    public static final int abc_screen_simple = 2131558422;

    public static final int abc_screen_simple_overlay_action_mode = 2131558423;

    public static final int abc_screen_toolbar = 2131558424;

    public static final int abc_search_dropdown_item_icons_2line = 2131558425;

    public static final int abc_search_view = 2131558426;

    public static final int abc_select_dialog_material = 2131558427;

    public static final int abc_tooltip = 2131558428;

    /**
     * Blank final with no initializer, so it is not a constant variable. Unlike the inline fields,
     * it cannot be used as a switch case label or an annotation element value, and reading it
     * first runs the static initializer below.
     */
    public static final int activity_connect;

    /**
     * Also assigned only in the static block; its value lies between those of activity_connect and
     * activity_zendesk.
     */
    public static final int activity_feedback;

    /**
     * Its value sits just below belvedere_dialog, so it fits the ascending order even though its
     * initializer is out of line.
     */
    public static final int activity_zendesk;

    /**
     * The sequence here jumps from the abc block's last value, 2131558428, past the three blank
     * finals above. Values skipped between entries are not used by any field in this class.
     */
    public static final int belvedere_dialog = 2131558458;

    public static final int belvedere_dialog_row = 2131558459;

    public static final int chat_input_view = 2131558462;

    public static final int chat_widget = 2131558463;

    public static final int connection_error = 2131558466;

    public static final int could_not_connect_error_view = 2131558467;

    public static final int custom_dialog = 2131558468;

    public static final int design_bottom_navigation_item = 2131558469;

    public static final int design_bottom_sheet_dialog = 2131558470;

    public static final int design_layout_snackbar = 2131558471;

    public static final int design_layout_snackbar_include = 2131558472;

    public static final int design_layout_tab_icon = 2131558473;

    public static final int design_layout_tab_text = 2131558474;

    public static final int design_menu_item_action_area = 2131558475;

    public static final int design_navigation_item = 2131558476;

    public static final int design_navigation_item_header = 2131558477;

    public static final int design_navigation_item_separator = 2131558478;

    public static final int design_navigation_item_subheader = 2131558479;

    public static final int design_navigation_menu = 2131558480;

    public static final int design_navigation_menu_item = 2131558481;

    public static final int email_transcript_input_view = 2131558485;

    /**
     * Another blank final placed in order with its neighbors: its value, 2131558486, follows
     * email_transcript_input_view's 2131558485.
     */
    public static final int feed_row_item;

    /**
     * Blank final as well; its value, 2131558489, leaves a gap after feed_row_item and before
     * mtrl_layout_snackbar.
     */
    public static final int fragment_connect_home;

    public static final int mtrl_layout_snackbar = 2131558530;

    public static final int mtrl_layout_snackbar_include = 2131558531;

    public static final int no_agents_view = 2131558543;

    public static final int no_connection_error_view = 2131558544;

    public static final int notification_action = 2131558545;

    public static final int notification_action_tombstone = 2131558546;

    public static final int notification_media_action = 2131558547;

    public static final int notification_media_cancel_action = 2131558548;

    public static final int notification_template_big_media = 2131558549;

    public static final int notification_template_big_media_custom = 2131558550;

    public static final int notification_template_big_media_narrow = 2131558551;

    public static final int notification_template_big_media_narrow_custom = 2131558552;

    public static final int notification_template_custom_big = 2131558553;

    public static final int notification_template_icon_group = 2131558554;

    public static final int notification_template_lines_media = 2131558555;

    public static final int notification_template_media = 2131558556;

    public static final int notification_template_media_custom = 2131558557;

    public static final int notification_template_part_chronometer = 2131558558;

    public static final int notification_template_part_time = 2131558559;

    public static final int questinnaire_option = 2131558561;

    public static final int row_agent_attachment_view = 2131558562;

    public static final int row_agent_avatar_view = 2131558563;

    public static final int row_agent_message = 2131558564;

    public static final int row_agent_message_view = 2131558565;

    public static final int row_agent_typing = 2131558566;

    public static final int row_attachment_document_view = 2131558567;

    public static final int row_chat_rating = 2131558568;

    public static final int row_event_message = 2131558569;

    public static final int row_member_event = 2131558570;

    public static final int row_typing_indicator_view = 2131558571;

    public static final int row_visitor_message = 2131558572;

    public static final int row_visitor_message_view = 2131558573;

    public static final int row_visitor_upload_view = 2131558574;

    public static final int select_dialog_item_material = 2131558577;

    public static final int select_dialog_multichoice_material = 2131558578;

    public static final int select_dialog_singlechoice_material = 2131558579;

    public static final int spinner_list_item = 2131558582;

    public static final int support_simple_spinner_dropdown_item = 2131558585;

    public static final int test_activity = 2131558587;

    public static final int zopim_chat_activity = 2131558601;

    public static final int zopim_chat_fragment = 2131558602;

    public static final int zopim_chat_log_fragment = 2131558603;

    public static final int zopim_comment_activity = 2131558604;

    public static final int zopim_comment_fragment = 2131558605;

    public static final int zopim_offline_message_fragment = 2131558606;

    public static final int zopim_pre_chat_fragment = 2131558607;

    /**
     * Highest value in the class, 2131558608; a layout id appended after this keeps the order by
     * taking a larger, unused value.
     */
    public static final int zopim_toolbar = 2131558608;

    static {
        // Each blank final must be definitely assigned exactly once here, so deleting one of these
        // lines or adding a second assignment makes the class fail to compile. The block runs
        // once, when the class is first initialized.
        activity_connect = 2131558432;
        activity_feedback = 2131558435;
        activity_zendesk = 2131558457;
        feed_row_item = 2131558486;
        fragment_connect_home = 2131558489;
    }
}
