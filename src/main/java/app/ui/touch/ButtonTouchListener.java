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

        // Codes 0 and 2 are MotionEvent DOWN and MOVE. Returning true claims the gesture, so the
        // later MOVE, UP and CANCEL events are delivered here.
        if (action == 0 || action == 2) {

            if (button.isEnabled()) {
                button.setAlpha(0.4f);
            }
            return true;
        }

        // Actions other than UP (1) and CANCEL (3) are left unhandled.
        if (action != 1) {
            if (action != 3) {
                return false;
            }

            // CANCEL (3) restores full opacity but fires no click.
            button.setAlpha(1.0f);
            return false;
        }

        // On UP (1) the stored listener runs before opacity is restored. Alpha is reset only while
        // the button is enabled.
        ButtonLush buttonLush = button;
        View.OnClickListener onClickListener = buttonLush.clickListener;
        if (onClickListener != null) {
            onClickListener.onClick(buttonLush);
        }

        if (button.isEnabled()) {
            button.setAlpha(1.0f);
        }

        return true;
    }
}
