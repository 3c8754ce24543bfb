/*
 * A TextureView whose measured size can be fixed to the screen width and a height worked out from
 * an aspect ratio. setAspectRatio stores both numbers and requests a layout, and onMeasure then
 * uses them in place of the parent's measure specs.
 */
package com.melmemex.lens.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {

    public int displayWidth = 0;
    public int ratioHeight = 0;

    public AutoFitTextureView(Context context, AttributeSet attrs){
        super(context, attrs, 0);
    }

    public void setAspectRatio(int width, int height) {

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int display = displayMetrics.widthPixels;

        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        this.displayWidth = display;
        // The height is the display width times the larger side over the smaller, so the view is
        // never wider than tall: on a 1080-pixel display, 4:3 and 3:4 both give 1440. Integer
        // division truncates.
        this.ratioHeight = width > height? display * width / height: display * height / width;
        requestLayout();
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Until setAspectRatio has run, both fields are 0 and the parent's spec sizes are used
        // unchanged.
        if (0 == displayWidth || 0 == ratioHeight) {
            setMeasuredDimension(width, height);
        } else {
            setMeasuredDimension(displayWidth, ratioHeight);
        }
    }
}
