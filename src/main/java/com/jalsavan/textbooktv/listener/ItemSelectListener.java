/*
 * Reports that the item at a given position was selected.
 */
package com.jalsavan.textbooktv.listener;

public interface ItemSelectListener {
    void onItemSelect(int position);
}
