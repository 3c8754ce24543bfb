/*
 * Snapshots a view's centre, its x/y position plus half its size, when constructed; later moves of
 * the view are not reflected.
 */
package com.melmemex.lushlabs.personal_shopper.widgets;

import android.view.View;

public final class SubjectPoint {
    public final View subject;
    public final double x;
    public final double y;

    public SubjectPoint(View subject) {
        this.subject = subject;
        // Integer division: width 101 adds 50, not 50.5.
        this.x = (double) (this.subject.getX() + ((float) (this.subject.getWidth() / 2)));
        this.y = (double) (this.subject.getY() + ((float) (this.subject.getHeight() / 2)));
    }

    public final double getX() {
        return this.x;
    }

    public final double getY() {
        return this.y;
    }
}
