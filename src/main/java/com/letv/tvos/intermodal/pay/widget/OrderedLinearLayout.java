/*
 * Linear layout that draws the child holding focus last, so it paints over its siblings. Every
 * constructor turns on custom drawing order. getChildDrawingOrder finds the focused child, or the
 * child whose direct child has focus, and swaps its slot with the last one. With no focus, or with
 * focus nested deeper, the normal order is kept.
 */
package com.letv.tvos.intermodal.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.letv.core.pxscaleview.ScaleLinearLayout;

/**
 * 有序布局：获得焦点的子View最后绘制
 */
public class OrderedLinearLayout extends ScaleLinearLayout {


    public OrderedLinearLayout(Context context) {
        super(context);
        setChildrenDrawingOrderEnabled(true);
    }

    public OrderedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    public OrderedLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View focusView = findFocus();
        if(focusView != null) {
            int focusIndex = indexOfChild(focusView);
            if (focusIndex >= 0)
            {
                return getChildDrawingOrderByIndex(childCount, i, focusIndex);
            }
            else if (focusIndex == -1)
            {
                // 焦点在孙子View上时，按其父View所在位置处理
                ViewGroup parent = (ViewGroup) focusView.getParent();
                if (parent != null)
                {
                    focusIndex = indexOfChild(parent);
                    if (focusIndex >= 0)
                    {
                        return getChildDrawingOrderByIndex(childCount, i, focusIndex);
                    }
                }
            }
        }
        return i;
    }

    // 把焦点子View与最后一个绘制位置对调
    private int getChildDrawingOrderByIndex(int childCount, int drawingIndex, int focusChildIndex)
    {
        // Swaps the focused slot with the last. With 4 children and focus at 1, i=3 returns 1, i=1
        // returns 3, and the others stay unchanged. Focus at 3 leaves the order as it is.
        int realIndex = drawingIndex;
        if (drawingIndex == childCount - 1)
            realIndex = focusChildIndex > drawingIndex ? drawingIndex : focusChildIndex;
        else if (drawingIndex == focusChildIndex)
            realIndex = childCount - 1;
        return realIndex;
    }
}
