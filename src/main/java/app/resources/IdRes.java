/*
 * Maps names to int identifiers held in public static final fields. Three of them get int literals
 * in a static initializer, and eight copy values from fields of R.id when the class initializes.
 */
package app.resources;

public final class IdRes {
  public static final int current;
  public static final int labels;
  public static final int model;
  public static final int updaterTextView = R.id.updaterTextView;
  public static final int circular_progress_bar_lens_updater_activity = R.id.circular_progress_bar_lens_updater_activity;
  public static final int imageview_lens_updater_activity_icon_container = R.id.imageview_lens_updater_activity_icon_container;
  public static final int textview_lens_updater_activity_title = R.id.textview_lens_updater_activity_title;
  public static final int textview_lens_updater_activity_message_1 = R.id.textview_lens_updater_activity_message_1;
  public static final int textview_lens_updater_activity_message_2 = R.id.textview_lens_updater_activity_message_2;
  public static final int button_lens_updater_activity_1 = R.id.button_lens_updater_activity_1;
  public static final int button_lens_updater_activity_2 = R.id.button_lens_updater_activity_2;

  // Not compile-time constants; assigned here instead of inline.
  static {
    // Each blank final above must be assigned exactly once here, or compilation fails. Values set
    // this way cannot serve as switch case labels.
    current = 2131886080;
    labels = 2131886082;
    model = 2131886084;
  }
}
