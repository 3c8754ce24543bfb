/*
 * Button that dims to a quarter opacity while disabled and sends its touches through a
 * ButtonTouchListener; click listeners are stored in the public clickListener field, and a null
 * listener leaves the earlier one in place.
 */
package com.melmemex.connect.internal.widgets;

import android.content.Context;
import android.util.AttributeSet;

import app.feed.ui.ButtonTouchListener;

import androidx.appcompat.widget.AppCompatButton;

public final class ButtonLush extends AppCompatButton {
  public OnClickListener clickListener;

  public ButtonLush(Context context, AttributeSet attributeSet) {
    super(context, attributeSet, 0);
    setOnTouchListener(new ButtonTouchListener(this));
  }

  @Override
  public void setEnabled(boolean enabled) {
    setAlpha(enabled ? 1.0f : 0.25f);
    super.setEnabled(enabled);
  }

  // Keeps the listener instead of registering it with the view
  @Override public void setOnClickListener(OnClickListener onClickListener) {
    if (onClickListener != null) clickListener = onClickListener;
  }
}
