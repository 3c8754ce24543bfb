/* Stand-in for BubblePicker's adapter (the library is not served here): the items to show. */
package com.igalata.bubblepicker.adapter;

import com.igalata.bubblepicker.model.PickerItem;

public abstract class BubblePickerAdapter {
    public abstract int getTotalCount();

    public abstract PickerItem getItem(int position);
}
