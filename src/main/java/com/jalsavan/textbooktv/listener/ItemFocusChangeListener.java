/*
 * Reports focus gain or loss for the item at a given position.
 */
package com.jalsavan.textbooktv.listener;

public interface ItemFocusChangeListener {
    void onFocusChangeItem(int position,boolean hasFocus);
}
