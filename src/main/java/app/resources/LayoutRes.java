/*
 * Names int identifiers in public static final fields, with no methods and two groups that behave
 * differently at compile time. The first group is declared blank and assigned in the static
 * initializer, so other classes read those values from here at run time, and reading one
 * initializes the class. The second group is set from int literals, which makes each a constant
 * that the compiler copies into any class that uses it, and reading such a field does not run the
 * static block. No two fields in the class hold the same value.
 */
package app.resources;

public final class LayoutRes {

  /**
   * Not compile-time constants; assigned in the static initializer below.
   */
  public static final int activity_camera;
  /**
   * Like activity_camera, each of the eleven blank fields is assigned once in the static block.
   * Their declaration order here does not follow the order of their values.
   */
  public static final int activity_product_data_updater;
  public static final int activity_product_detail;
  public static final int camera_connection_fragment;
  public static final int activity_product_category;
  public static final int product_grid_item;
  public static final int layout_article_pager_item;
  public static final int gift_list_item;
  public static final int fragment_product_pop_up;
  public static final int activity_search;
  public static final int activity_updater;

  /**
   * From here on, the literal-initialized constants rise in declaration order from 2131558401 to
   * 2131558585, with gaps such as the jump from 2131558428 to 2131558464. A changed value here
   * reaches other classes only when they are recompiled, because the compiler copied the old value
   * into them.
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
   * This entry skips 2131558466 and 2131558467 before custom_dialog. Values between the runs, such
   * as 2131558461 for camera_connection_fragment, belong to the static-block group.
   */
  public static final int com_mixpanel_android_activity_notification_full = 2131558464;
  public static final int com_mixpanel_android_activity_notification_mini = 2131558465;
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
  /**
   * The run jumps from 2131558481 to 2131558509. Blank fields such as fragment_product_pop_up at
   * 2131558498 and gift_list_item at 2131558506 take values inside that gap.
   */
  public static final int layout_bottom_sheet = 2131558509;
  public static final int layout_bottom_sheet_feedback = 2131558510;
  public static final int layout_bottom_sheet_product_detail = 2131558511;
  public static final int mtrl_layout_snackbar = 2131558530;
  public static final int mtrl_layout_snackbar_include = 2131558531;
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
  public static final int select_dialog_item_material = 2131558577;
  public static final int select_dialog_multichoice_material = 2131558578;
  public static final int select_dialog_singlechoice_material = 2131558579;
  public static final int support_simple_spinner_dropdown_item = 2131558585;

  static {
    // Only single assignment matters here; no value depends on another, so reordering these lines
    // changes nothing. None of these fields can be a switch case label, because none is a constant
    // expression.
    activity_camera = 2131558431;
    activity_product_data_updater = 2131558450;
    activity_product_detail = 2131558451;
    camera_connection_fragment = 2131558461;
    // activity_product_category at 2131558449 is lower than activity_product_data_updater at
    // 2131558450 and activity_product_detail at 2131558451, so sorting these lines by value would
    // move it up two places.
    activity_product_category = 2131558449;
    product_grid_item = 2131558560;
    layout_article_pager_item = 2131558508;
    gift_list_item = 2131558506;
    fragment_product_pop_up = 2131558498;
    activity_search = 2131558452;
    activity_updater = 2131558456;
  }
}
