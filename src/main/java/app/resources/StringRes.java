/*
 * Names int identifiers for text entries as public static final fields, with no methods or
 * instances. Most are set from int literals and are therefore constants the compiler copies into
 * each class that uses them. Seven are blank finals set by the static initializer and read from
 * this class at run time. Taken together in declaration order, literal and static-block values
 * rise without repeats, so each static-block value fills a gap left between its literal
 * neighbours.
 */
package app.resources;

public final class StringRes {
  /**
   * Values start at 2131951621 and increase down the list, so a field's position here matches its
   * numeric rank.
   */
  public static final int abc_action_bar_home_description = 2131951621;
  public static final int abc_action_bar_up_description = 2131951622;
  public static final int abc_action_menu_overflow_description = 2131951623;
  public static final int abc_action_mode_done = 2131951624;
  public static final int abc_activity_chooser_view_see_all = 2131951625;
  public static final int abc_activitychooserview_choose_application = 2131951626;
  public static final int abc_capital_off = 2131951627;
  public static final int abc_capital_on = 2131951628;
  public static final int abc_menu_alt_shortcut_label = 2131951629;
  public static final int abc_menu_ctrl_shortcut_label = 2131951630;
  public static final int abc_menu_delete_shortcut_label = 2131951631;
  public static final int abc_menu_enter_shortcut_label = 2131951632;
  public static final int abc_menu_function_shortcut_label = 2131951633;
  public static final int abc_menu_meta_shortcut_label = 2131951634;
  public static final int abc_menu_shift_shortcut_label = 2131951635;
  public static final int abc_menu_space_shortcut_label = 2131951636;
  public static final int abc_menu_sym_shortcut_label = 2131951637;
  public static final int abc_prepend_shortcut_label = 2131951638;
  public static final int abc_search_hint = 2131951639;
  public static final int abc_searchview_description_clear = 2131951640;
  public static final int abc_searchview_description_query = 2131951641;
  public static final int abc_searchview_description_search = 2131951642;
  public static final int abc_searchview_description_submit = 2131951643;
  public static final int abc_searchview_description_voice = 2131951644;
  public static final int abc_shareactionprovider_share_with = 2131951645;
  public static final int abc_shareactionprovider_share_with_application = 2131951646;
  public static final int abc_toolbar_collapse_description = 2131951647;
  public static final int accessibilityHint_lens_menu_cell = 2131951648;
  public static final int accessibilityHint_lens_try_again_button = 2131951649;
  public static final int accessibilityLabel_lens_camera_button = 2131951650;
  /**
   * After 2131951650 comes 2131951652, so no field in this class holds 2131951651.
   */
  public static final int appbar_scrolling_view_behavior = 2131951652;
  public static final int back = 2131951660;
  public static final int bottom_sheet_behavior = 2131951667;
  public static final int certification_self_preserving = 2131951670;
  public static final int certification_self_preserving_initials = 2131951671;
  public static final int certification_uva = 2131951672;
  public static final int certification_vegan = 2131951673;
  public static final int certification_vegan_society = 2131951674;
  public static final int certification_vegetarian = 2131951675;
  public static final int certification_vegetarian_society = 2131951676;
  public static final int character_counter_content_description = 2131951677;
  public static final int character_counter_pattern = 2131951679;
  /**
   * A step of 21, from 2131951679 to 2131951700, separates the character counter entries from the
   * next run, and 2131951678 is skipped just before.
   */
  public static final int com_mixpanel_android_close = 2131951700;
  public static final int com_mixpanel_android_done = 2131951701;
  public static final int com_mixpanel_android_notification_image = 2131951702;
  public static final int common_google_play_services_enable_button = 2131951704;
  public static final int common_google_play_services_enable_text = 2131951705;
  public static final int common_google_play_services_enable_title = 2131951706;
  public static final int common_google_play_services_install_button = 2131951707;
  public static final int common_google_play_services_install_text = 2131951708;
  public static final int common_google_play_services_install_title = 2131951709;
  public static final int common_google_play_services_notification_channel_name = 2131951710;
  public static final int common_google_play_services_notification_ticker = 2131951711;
  public static final int common_google_play_services_unknown_issue = 2131951712;
  public static final int common_google_play_services_unsupported_text = 2131951713;
  public static final int common_google_play_services_update_button = 2131951714;
  public static final int common_google_play_services_update_text = 2131951715;
  public static final int common_google_play_services_update_title = 2131951716;
  public static final int common_google_play_services_updating_text = 2131951717;
  public static final int common_google_play_services_wear_update_text = 2131951718;
  public static final int common_open_on_phone = 2131951719;
  public static final int common_signin_button_text = 2131951720;
  public static final int common_signin_button_text_long = 2131951721;
  /**
   * Values leap from 2131951721 to 2131951754 here, the widest step in the list so far.
   */
  public static final int experimentcell_title = 2131951754;
  public static final int fab_transformation_scrim_behavior = 2131951756;
  public static final int fab_transformation_sheet_behavior = 2131951757;
  public static final int fcm_fallback_notification_channel_label = 2131951758;
  public static final int feedback_form_sendWithScreenShot_button = 2131951759;
  public static final int feedback_form_sendWithoutScreenShot_button = 2131951760;
  public static final int feedback_form_subtitle = 2131951761;
  public static final int feedback_form_title = 2131951762;
  public static final int feedback_leave_comment = 2131951763;
  public static final int feedback_title_message = 2131951764;
  public static final int feedback_title_rating = 2131951765;
  public static final int hide_bottom_view_on_scroll_behavior = 2131951789;
  public static final int introduction_description_naked = 2131951803;
  public static final int introduction_description_personal_shopper = 2131951804;
  public static final int introduction_lens_start = 2131951805;
  /**
   * Blank final whose value, 2131951806, is set in the static block and fills the single gap
   * between introduction_lens_start at 2131951805 and introduction_permissions at 2131951807.
   * Unlike its neighbours, it is not copied into other classes, and reading it triggers class
   * initialization.
   */
  public static final int introduction_loading;
  public static final int introduction_permissions = 2131951807;
  /**
   * Values 2131951808 and 2131951810 go unused, giving 2131951809 here and 2131951811 on the next
   * line.
   */
  public static final int introduction_peronsal_shopper_button = 2131951809;
  public static final int introduction_title = 2131951811;
  public static final int lens_card_feedback_button = 2131951814;
  public static final int lens_card_feedback_title = 2131951815;
  public static final int lens_category = 2131951816;
  public static final int lens_feedback_email_subject = 2131951817;
  public static final int lens_noResultsFoundInModel = 2131951818;
  public static final int lens_stabilize_camera = 2131951819;
  public static final int lens_try_again = 2131951820;
  public static final int market = 2131951826;
  public static final int mtrl_chip_close_icon_content_description = 2131951830;
  /**
   * This is the largest jump in the list, from 2131951830 to 2131951888, a step of 58.
   */
  public static final int onboarding_button_get_started = 2131951888;
  public static final int onboarding_findproducts_button = 2131951889;
  public static final int onboarding_findproducts_subtitle = 2131951890;
  public static final int onboarding_findproducts_title = 2131951891;
  public static final int onboarding_zoom_subtitle = 2131951892;
  public static final int onboarding_zoom_title = 2131951893;
  public static final int password_toggle_content_description = 2131951894;
  public static final int path_password_eye = 2131951895;
  public static final int path_password_eye_mask_strike_through = 2131951896;
  public static final int path_password_eye_mask_visible = 2131951897;
  public static final int path_password_strike_through = 2131951898;
  public static final int permissions_camera_denied_subtitle = 2131951899;
  public static final int permissions_go_to_settings = 2131951900;
  /**
   * search_menu_title at 2131951932 follows permissions_go_to_settings at 2131951900, a step of
   * 32.
   */
  public static final int search_menu_title = 2131951932;
  public static final int search_no_results_subtitle = 2131951933;
  public static final int search_no_results_title = 2131951934;
  public static final int search_searchbar_placeholder = 2131951935;
  public static final int settings = 2131951936;
  public static final int settings_language = 2131951937;
  public static final int status_bar_notification_info_overflow = 2131951941;
  /**
   * 2131951941 is followed by 2131951956 here, a step of 15.
   */
  public static final int update_lens_model_button_retry = 2131951956;
  /**
   * This pair and the four fields from update_lens_model_in_progress down are blank finals. Their
   * static-block values, 2131951957, 2131951958 and 2131951961 through 2131951964, fill the gaps
   * around the literal retry, completed and failed entries, so the update group runs consecutively
   * from 2131951956 to 2131951963.
   */
  public static final int update_lens_model_button_update_later;
  public static final int update_lens_model_button_update_now;
  public static final int update_lens_model_completed = 2131951959;
  public static final int update_lens_model_failed = 2131951960;
  public static final int update_lens_model_in_progress;
  public static final int update_lens_model_subtitle;
  public static final int update_lens_model_title;
  /**
   * At 2131951964, this blank final slots in just before view_product_article_title at 2131951965,
   * which keeps the view_product run consecutive up to 2131951969.
   */
  public static final int view_product_article_readtime;
  public static final int view_product_article_title = 2131951965;
  public static final int view_product_article_type = 2131951966;
  public static final int view_product_button = 2131951967;
  public static final int view_product_viewarticle = 2131951968;
  public static final int view_product_whatsinside = 2131951969;

  // These are not compile-time constants; assigned here instead of inline.
  static {
    // Assignments follow declaration order, and the compiler rejects a missing or repeated
    // assignment to any of these blank finals. None of them can be a switch case label. A value
    // written here that duplicated a literal above would still compile without complaint.
    introduction_loading = 2131951806;
    update_lens_model_button_update_later = 2131951957;
    update_lens_model_button_update_now = 2131951958;
    update_lens_model_in_progress = 2131951961;
    update_lens_model_subtitle = 2131951962;
    update_lens_model_title = 2131951963;
    view_product_article_readtime = 2131951964;
  }
}
