/* Stand-in for Sceneform's ArFragment (Sceneform is not served here). */
package com.google.ar.sceneform.ux;

public class ArFragment extends BaseArFragment {
}
