/* Stand-in for BubblePicker's bubble gradient (the library is not served here). */
package com.igalata.bubblepicker.model;

public class BubbleGradient {
    public final int startColor;
    public final int endColor;

    public BubbleGradient(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }
}
