/*
 * A RecyclerView set up for TV remote navigation. Children are offered focus before the list
 * itself, and no overscroll effect is shown. Both the drawing order of children and
 * bringChildToFront go to a ChildOrderHelper made in init.
 */
package com.letv.tvos.paysdk.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import android.support.v7.widget.RecyclerView;

public class RecyclerViewTV extends RecyclerView {

    public RecyclerViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerViewTV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setHasFixedSize(true);
        // Skips this view's own onDraw. Children are still drawn through dispatchDraw.
        setWillNotDraw(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // the focused child is drawn last so it stays on top
        setChildrenDrawingOrderEnabled(true);
        // Both constructors call init, so orderHelper is set before any drawing or
        // bringChildToFront call uses it.
        orderHelper = new ChildOrderHelper(this);
    }

    ChildOrderHelper orderHelper;

    @Override
    public void bringChildToFront(View child) {
        // Replaces the ViewGroup behaviour of moving the child to the end of the child list;
        // orderHelper handles the reordering instead.
        orderHelper.reorderChild(this, child);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // An exception thrown while drawing children is caught and printed, so it does not reach
        // the caller of dispatchDraw.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getChildDrawingOrder(int totalChildren, int index) {
        // Called for each index because drawing order was enabled in init. The helper decides
        // which child is drawn at that position.
        return orderHelper.getChildDrawingIndex(totalChildren, index);
    }

}
