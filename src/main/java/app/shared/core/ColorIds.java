package app.shared.core;

import com.melmemex.lushlabs.R;

/** Colour ids that the Connect screens name; each reads R. */
public final class ColorIds {
    public static final int black = R.color.black;
}
