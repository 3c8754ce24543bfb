/*
 * Stand-in for BubblePicker's view (the library draws floating bubbles with OpenGL and is not
 * served here): one tappable bubble per adapter item, in rows; a tap selects or deselects it, up to
 * the maximum, and tells the listener.
 */
package com.igalata.bubblepicker.rendering;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import com.igalata.bubblepicker.BubblePickerListener;
import com.igalata.bubblepicker.adapter.BubblePickerAdapter;
import com.igalata.bubblepicker.model.PickerItem;

/**
 * Shows each adapter item as a still bubble, three per grid row, where the library animates them
 * with OpenGL; setAdapter rebuilds the bubbles and zeroes the selection count.
 */
public class BubblePicker extends GridLayout {
    private BubblePickerAdapter adapter;
    private BubblePickerListener listener;
    private int bubbleSize = 50;
    private int maxSelectedCount = Integer.MAX_VALUE;
    private int selectedCount;

    public BubblePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public BubblePickerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BubblePickerAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        selectedCount = 0;
        for (int position = 0; position < adapter.getTotalCount(); position++) {
            addView(bubble(adapter.getItem(position)));
        }
    }

    public BubblePickerListener getListener() {
        return listener;
    }

    public void setListener(BubblePickerListener listener) {
        this.listener = listener;
    }

    /** The bubble's size, 1 to 100; the diameter is that many percent of a third of the width. */
    public void setBubbleSize(int bubbleSize) {
        this.bubbleSize = bubbleSize;
    }

    public int getBubbleSize() {
        return bubbleSize;
    }

    /**
     * Ignores its argument, whereas the library's flag decides whether bubbles start centred.
     */
    public void setCenterImmediately(boolean centerImmediately) {
        setForegroundGravity(Gravity.CENTER);
    }

    public void setMaxSelectedCount(int maxSelectedCount) {
        this.maxSelectedCount = maxSelectedCount;
    }

    /**
     * Empty, as is onResume, unlike the library, where they pause and resume the OpenGL view.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    private TextView bubble(PickerItem item) {
        TextView bubble = new TextView(getContext());
        bubble.setText(item.title);
        bubble.setGravity(Gravity.CENTER);
        bubble.setTextColor(item.textColor);
        if (item.typeface != null) {
            bubble.setTypeface(item.typeface);
        }
        int diameter = getResources().getDisplayMetrics().widthPixels / 3 * bubbleSize / 100;
        bubble.setWidth(diameter);
        bubble.setHeight(diameter);
        show(bubble, item);
        bubble.setOnClickListener(view -> {
            if (item.isSelected) {
                item.isSelected = false;
                selectedCount--;
                if (listener != null) listener.onBubbleDeselected(item);
            } else if (selectedCount < maxSelectedCount) {
                item.isSelected = true;
                selectedCount++;
                if (listener != null) listener.onBubbleSelected(item);
            }
            show(bubble, item);
        });
        return bubble;
    }

    /** A selected bubble shows its background image; an unselected one its gradient. */
    private void show(TextView bubble, PickerItem item) {
        if (item.isSelected && item.backgroundImage != null) {
            bubble.setBackground(item.backgroundImage);
        } else {
            int start = item.gradient != null ? item.gradient.startColor : 0xFF888888;
            int end = item.gradient != null ? item.gradient.endColor : start;
            GradientDrawable circle = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{start, end});
            circle.setShape(GradientDrawable.OVAL);
            circle.setAlpha((int) (255 * item.overlayAlpha));
            bubble.setBackground(circle);
        }
    }
}
