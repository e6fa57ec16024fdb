/*
 * Stand-in for Android-tv-widget's RecyclerViewTV (com.open.androidtvwidget, a source module not served
 * by Maven Central): a RecyclerView for the TV's remote that gives the focus to an item by position,
 * at once or after a delay.
 */
package com.open.androidtvwidget.leanback.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecyclerViewTV extends RecyclerView {

    public RecyclerViewTV(Context context) {
        this(context, null);
    }

    public RecyclerViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    /** Scrolls the item at position into view and gives it the focus once it is laid out. */
    public void setDefaultSelect(final int position) {
        if (getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.requestFocus();
            return;
        }
        scrollToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                ViewHolder laidOut = findViewHolderForAdapterPosition(position);
                if (laidOut != null) {
                    laidOut.itemView.requestFocus();
                }
            }
        });
    }

    public void setDelayDefaultSelect(final int position, int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setDefaultSelect(position);
            }
        }, delay);
    }
}
