/*
 * Stand-in for Sceneform's PlaneDiscoveryController (Sceneform is not served here): shows and
 * hides the view that tells the user how to find a plane.
 */
package com.google.ar.sceneform.ux;

import android.view.View;

public class PlaneDiscoveryController {

    private View instructionsView;

    public PlaneDiscoveryController(View instructionsView) {
        this.instructionsView = instructionsView;
    }

    public void setInstructionView(View view) {
        instructionsView = view;
    }

    public void show() {
        if (instructionsView != null) {
            instructionsView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (instructionsView != null) {
            instructionsView.setVisibility(View.GONE);
        }
    }
}
