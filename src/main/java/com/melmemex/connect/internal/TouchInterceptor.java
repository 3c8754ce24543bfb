package com.melmemex.connect.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public final class TouchInterceptor extends View {

  /**
   * Set to true if you want the View to intercept touch events and do nothing about it.
   */
  public boolean interceptTouchEvents;

  public TouchInterceptor(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public final void setInterceptTouchEvents(boolean intercept) {
    interceptTouchEvents = intercept;
  }

  /**
   * Returning true consumes the touch so views below never get it; false leaves it unhandled for
   * them.
   */
  @Override public boolean onTouchEvent(MotionEvent event) {
    return interceptTouchEvents;
  }
}
