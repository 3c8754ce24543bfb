/*
 * Stand-in for Sceneform's BaseArFragment (Sceneform is not served here): shows an ArSceneView and
 * hands taps on detected planes to its listener. tapPlane is the tap a user makes on a plane
 * that ARCore detected; as the real fragment does once a plane is found, it hides the plane
 * discovery instructions.
 */
package com.google.ar.sceneform.ux;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.ar.core.HitResult;
import com.google.ar.core.Plane;
import com.google.ar.sceneform.ArSceneView;

public abstract class BaseArFragment extends Fragment {

    public interface OnTapArPlaneListener {
        void onTapPlane(HitResult hitResult, Plane plane, MotionEvent motionEvent);
    }

    private ArSceneView arSceneView;
    private OnTapArPlaneListener onTapArPlaneListener;
    private final PlaneDiscoveryController planeDiscoveryController = new PlaneDiscoveryController(null);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        arSceneView = new ArSceneView(inflater.getContext());
        return arSceneView;
    }

    public ArSceneView getArSceneView() {
        return arSceneView;
    }

    public PlaneDiscoveryController getPlaneDiscoveryController() {
        return planeDiscoveryController;
    }

    public void setOnTapArPlaneListener(OnTapArPlaneListener listener) {
        onTapArPlaneListener = listener;
    }

    public void tapPlane(HitResult hitResult, Plane plane, MotionEvent motionEvent) {
        if (onTapArPlaneListener != null && arSceneView.getPlaneRenderer().isEnabled()) {
            planeDiscoveryController.hide();
            onTapArPlaneListener.onTapPlane(hitResult, plane, motionEvent);
        }
    }
}
