package app.ui.touch;

import android.view.MotionEvent;
import android.view.View;

import com.melmemex.lens.customview.ButtonLush;

import kotlin.jvm.internal.Intrinsics;

// Dims the button while it is pressed and fires its click listener on release.
public final class ButtonTouchListener implements View.OnTouchListener {
    public final ButtonLush button;

    public ButtonTouchListener(ButtonLush button) {
        this.button = button;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Intrinsics.checkExpressionValueIsNotNull(event, "event");

        int action = event.getAction();

        // Returning true on DOWN and MOVE claims the gesture, so the later MOVE, UP and CANCEL
        // events are delivered here.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {

            if (button.isEnabled()) {
                button.setAlpha(0.4f);
            }
            return true;
        }

        // Actions other than UP and CANCEL are left unhandled.
        if (action != MotionEvent.ACTION_UP) {
            if (action != MotionEvent.ACTION_CANCEL) {
                return false;
            }

            // CANCEL restores full opacity but fires no click.
            button.setAlpha(1.0f);
            return false;
        }

        // On UP the stored listener runs before opacity is restored. Alpha is reset only while
        // the button is enabled.
        View.OnClickListener onClickListener = button.clickListener;
        if (onClickListener != null) {
            onClickListener.onClick(button);
        }

        if (button.isEnabled()) {
            button.setAlpha(1.0f);
        }

        return true;
    }
}
