/* Stand-in for Sceneform's Scene (Sceneform is not served here): the root of the placed nodes. */
package com.google.ar.sceneform;

public class Scene extends NodeParent {
}
