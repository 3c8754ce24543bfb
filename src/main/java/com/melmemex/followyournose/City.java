/*
 * Two cities, each carrying a fixed integer code read through getValue.
 */
package com.melmemex.followyournose;

public enum City {
    LONDON(0), FLORENCE(1);

    public final int value;

    City(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

}
