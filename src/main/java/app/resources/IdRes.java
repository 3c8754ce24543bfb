package app.resources;

/**
 * No two fields here share a value, so each name resolves to its own id.
 */
public final class IdRes {
  public static final int current;
  public static final int labels;
  public static final int model;

  // Not compile-time constants; assigned here instead of inline.
  static {
    current = 2131886080;
    labels = 2131886082;
    model = 2131886084;
  }
}
