/* Stand-in for BubblePicker's item (the library is not served here): what one bubble shows. */
package com.igalata.bubblepicker.model;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class PickerItem {
    public String title;
    public BubbleGradient gradient;
    public int textColor;
    public Typeface typeface;
    public boolean isSelected;
    public Drawable backgroundImage;
    public float overlayAlpha;
}
