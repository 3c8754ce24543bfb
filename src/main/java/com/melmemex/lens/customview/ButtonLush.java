/*
 * A button that drops to a quarter opacity when disabled and routes touches through a
 * ButtonTouchListener given this button. A click listener is kept in its own clickListener field
 * and is not passed to the base view.
 */
package com.melmemex.lens.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.ui.touch.ButtonTouchListener;

import androidx.appcompat.widget.AppCompatButton;

public final class ButtonLush extends AppCompatButton {
    public View.OnClickListener clickListener;

    public ButtonLush(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.setOnTouchListener(new ButtonTouchListener(this));
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (enabled) {
            this.setAlpha(1.0F);
        } else {
            this.setAlpha(0.25F);
        }
        super.setEnabled(enabled);
    }

    @Override
    public final void setOnClickListener(View.OnClickListener clickListener) {
        // A null listener is ignored, so the earlier listener stays in place.
        if (clickListener != null) {
            this.clickListener = clickListener;
        }
    }
}
