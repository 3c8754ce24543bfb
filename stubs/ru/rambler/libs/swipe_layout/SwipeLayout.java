/*
 * Stand-in for Rambler's swipe-layout SwipeLayout (not served): a horizontal row whose first child
 * is the content and whose other children are the buttons beside it; reset() scrolls the row back
 * to its closed position.
 */
package ru.rambler.libs.swipe_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SwipeLayout extends LinearLayout {

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void reset() {
        scrollTo(0, 0);
    }
}
