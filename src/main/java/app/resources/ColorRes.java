package app.resources;

/** Colour ids that the Lens screens name; each reads R. */
public final class ColorRes {
  public static final int black = R.color.black;
}
