/* Stand-in for ARCore's HitResult (ARCore is not served here): where a tap met a plane. */
package com.google.ar.core;

public class HitResult {
    public Anchor createAnchor() {
        return new Anchor();
    }
}
