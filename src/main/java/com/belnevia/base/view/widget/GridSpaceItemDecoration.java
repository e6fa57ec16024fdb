/*
 * Item decoration that gives every list item the same four-sided spacing, optionally dropping the
 * leading gap of the first item and rotating the spacing for horizontal lists.
 */
package com.belnevia.base.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表每一项四周的间距（左、上、右、下，像素）
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mLeft;
    private final int mTop;
    private final int mRight;
    private final int mBottom;
    private final boolean mIncludeEdge;
    private final boolean mHorizontal;

    public GridSpaceItemDecoration(int left, int top, int right, int bottom) {
        this(left, top, right, bottom, true, false);
    }

    /**
     * @param includeEdge 为false时第一项前面不留间距
     * @param horizontal  为true时列表横向排列：间距按竖向列表给出，横过来用（上间距变成每项左边的间距）
     */
    public GridSpaceItemDecoration(int left, int top, int right, int bottom, boolean includeEdge, boolean horizontal) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        mIncludeEdge = includeEdge;
        mHorizontal = horizontal;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The leading gap is mTop for every item except when includeEdge is false and the adapter
        // position is 0 or below (position 0, or -1 for a view no longer in the adapter).
        int leading = mIncludeEdge || parent.getChildAdapterPosition(view) > 0 ? mTop : 0;
        if (mHorizontal) {
            // Rotated for horizontal lists: top becomes left, left becomes top, bottom becomes
            // right and right becomes bottom.
            outRect.set(leading, mLeft, mBottom, mRight);
        } else {
            outRect.set(mLeft, leading, mRight, mBottom);
        }
    }
}
