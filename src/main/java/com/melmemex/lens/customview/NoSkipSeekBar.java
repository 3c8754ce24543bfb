package com.melmemex.lens.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar that moves only when its thumb is dragged: a touch that starts away from the thumb
 * is ignored, so the value never jumps to the touched point.
 */
public class NoSkipSeekBar extends AppCompatSeekBar {

    private boolean dragging;

    public NoSkipSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect thumb = getThumb() == null ? new Rect() : new Rect(getThumb().getBounds());
            thumb.offset(getPaddingLeft() - getThumbOffset(), getPaddingTop());
            dragging = thumb.contains((int) event.getX(), (int) event.getY());
        }
        boolean handled = dragging && super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        return handled;
    }
}
