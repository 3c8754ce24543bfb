/*
 * Touch handler for a ButtonLush. Down and move set alpha to 0.4, while up calls the button's
 * clickListener when it is set and then restores alpha 1.0. Cancel restores 1.0 as well.
 */
package app.feed.ui;

import android.view.MotionEvent;
import android.view.View;

import com.melmemex.connect.internal.widgets.ButtonLush;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dims the button while it is touched and forwards a release to its click listener.
 */
public final class ButtonTouchListener implements View.OnTouchListener {

    public final ButtonLush button;

    public ButtonTouchListener(ButtonLush button) {
        this.button = button;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                button.setAlpha(0.4F);
                // Returning true on down claims the gesture, so the later move and up events reach
                // this listener.
                return true;

            case MotionEvent.ACTION_CANCEL:
                button.setAlpha(1.0F);
                // Cancel breaks out of the switch and reaches the final return false, unlike the
                // other handled actions.
                break;

            case MotionEvent.ACTION_UP:
                View.OnClickListener clickListener = button.clickListener;
                if (clickListener != null) {
                    clickListener.onClick(button);
                }

                button.setAlpha(1.0F);
                return true;

            case MotionEvent.ACTION_MOVE:
                button.setAlpha(0.4F);
                return true;
        }

        // Any other action value, including pointer-down and pointer-up variants, leaves alpha
        // unchanged and is not consumed.
        return false;
    }
}
