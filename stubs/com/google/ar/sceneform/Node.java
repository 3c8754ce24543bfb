/* Stand-in for Sceneform's Node (Sceneform is not served here): a renderable with a local transform. */
package com.google.ar.sceneform;

import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Renderable;

public class Node extends NodeParent {
    private NodeParent parent;
    private Renderable renderable;
    private Vector3 localPosition = new Vector3();
    private Quaternion localRotation = new Quaternion();
    private Vector3 localScale = new Vector3(1f, 1f, 1f);

    public void setParent(NodeParent parent) {
        if (this.parent != null) {
            this.parent.detach(this);
        }
        this.parent = parent;
        if (parent != null) {
            parent.attach(this);
        }
    }

    /**
     * This only stores the renderable and draws nothing. Sceneform's Node renders it while the
     * node is in an active scene.
     */
    public void setRenderable(Renderable renderable) {
        this.renderable = renderable;
    }

    public Vector3 getLocalPosition() {
        return new Vector3(localPosition.x, localPosition.y, localPosition.z);
    }

    public void setLocalPosition(Vector3 position) {
        localPosition = new Vector3(position.x, position.y, position.z);
    }

    public void setLocalRotation(Quaternion rotation) {
        localRotation = rotation;
    }

    public void setLocalScale(Vector3 scale) {
        localScale = new Vector3(scale.x, scale.y, scale.z);
    }
}
