/*
 * Adds nothing to Collectable; it is the type CollectableTokens stores.
 */
package com.melmemex.followyournose;

public class Token extends Collectable {

    public Token() {

    }

}
