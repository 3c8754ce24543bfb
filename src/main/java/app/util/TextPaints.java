/*
 * Builds two Paint objects for the same text size: a solid white fill and a black paint that both
 * fills and strokes. Both are fully opaque and have anti-aliasing off.
 */
package app.util;

import android.graphics.Paint;

/**
 * A utility class to provide Paint objects.
 */
public class TextPaints {

  public final Paint fillPaint;
  public final Paint strokePaint;

  public TextPaints(float textSize) {
    fillPaint = new Paint();
    fillPaint.setTextSize(textSize);
    fillPaint.setColor(0xffffffff);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setAntiAlias(false);
    fillPaint.setAlpha(255);

    strokePaint = new Paint();
    strokePaint.setTextSize(textSize);
    strokePaint.setColor(0xff000000);
    strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    // The stroke width scales with the text size, so a size of 24 gives a width of 3 and the
    // border stays proportional.
    strokePaint.setStrokeWidth(textSize / 8);
    strokePaint.setAntiAlias(false);
    strokePaint.setAlpha(255);
  }
}
