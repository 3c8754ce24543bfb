/* Stand-in for Sceneform's NodeParent (Sceneform is not served here): keeps child nodes. */
package com.google.ar.sceneform;

import java.util.ArrayList;
import java.util.List;

public class NodeParent {
    private final List<Node> children = new ArrayList<>();

    public void addChild(Node child) {
        child.setParent(this);
    }

    public void removeChild(Node child) {
        if (children.contains(child)) {
            child.setParent(null);
        }
    }

    /**
     * Returns a copy that later changes to the children do not touch, where Sceneform returns a
     * read-only view that follows them.
     */
    public List<Node> getChildren() {
        return new ArrayList<>(children);
    }

    void attach(Node child) {
        children.add(child);
    }

    void detach(Node child) {
        children.remove(child);
    }
}
