/*
 * Stand-in for TvRecyclerView (com.owen.tvrecyclerview, not served by Maven Central): a RecyclerView
 * for the TV's remote that can keep the focused item centred and focus an item by position, or the
 * selected one (the first until another is set) on request.
 */
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class TvRecyclerView extends RecyclerView {

    private boolean mSelectedItemCentered;
    private int mSelectedPosition;

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSelectedItemAtCentered(boolean isCentered) {
        mSelectedItemCentered = isCentered;
    }

    public void setmSelectedPosition(int position) {
        mSelectedPosition = position;
    }

    /** Gives the focus to the selected item. */
    public void requestDefaultFocus() {
        setSelection(mSelectedPosition);
    }

    /** Scrolls the item at position into view and gives it the focus. */
    public void setSelection(final int position) {
        scrollToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                ViewHolder holder = findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    holder.itemView.requestFocus();
                }
            }
        });
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        if (!mSelectedItemCentered || getLayoutManager() == null) {
            return super.requestChildRectangleOnScreen(child, rect, immediate);
        }
        int dx = 0;
        int dy = 0;
        if (getLayoutManager().canScrollHorizontally()) {
            dx = child.getLeft() + child.getWidth() / 2 - getWidth() / 2;
        } else {
            dy = child.getTop() + child.getHeight() / 2 - getHeight() / 2;
        }
        if (dx == 0 && dy == 0) {
            return false;
        }
        if (immediate) {
            scrollBy(dx, dy);
        } else {
            smoothScrollBy(dx, dy);
        }
        return true;
    }
}
