/* Stand-in for ARCore's Anchor (ARCore is not served here): a fixed pose that can be detached. */
package com.google.ar.core;

public class Anchor {
    private boolean detached;

    public void detach() {
        detached = true;
    }
}
