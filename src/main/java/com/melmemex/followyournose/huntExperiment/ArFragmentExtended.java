package com.melmemex.followyournose.huntExperiment;

import android.view.View;

import com.google.ar.sceneform.AnchorNode;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.ux.ArFragment;

/**
 * The hunt's AR view: plane finding, with its instructions view (shown and hidden by the
 * fragment's plane discovery controller), is switched on only while a token waits to be placed,
 * and the placed tokens can be cleared.
 */
public class ArFragmentExtended extends ArFragment {

    public View instructionsView;

    public void enablePlaneFinding() {
        getArSceneView().getPlaneRenderer().setEnabled(true);
        getPlaneDiscoveryController().setInstructionView(instructionsView);
        getPlaneDiscoveryController().show();
    }

    public void disablePlaneFinding() {
        getArSceneView().getPlaneRenderer().setEnabled(false);
        getPlaneDiscoveryController().setInstructionView(instructionsView);
        getPlaneDiscoveryController().hide();
    }

    public void removeAllAnchors() {
        for (Node node : getArSceneView().getScene().getChildren()) {
            if (node instanceof AnchorNode) {
                if (((AnchorNode) node).getAnchor() != null) {
                    ((AnchorNode) node).getAnchor().detach();
                }
                getArSceneView().getScene().removeChild(node);
            }
        }
    }
}
