/*
 * Lays out adapter-created item views in a grid inside a FrameLayout. setAdapter requires a
 * non-null adapter and creates every item once, with fixed width and height layout params.
 * onLayout places each child by its index, filling rows first or columns first depending on
 * rangeOrientation, with the configured spacing between cells. Clipping is turned off, so children
 * can draw past the bounds.
 */
package com.letv.tvos.paysdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.letv.tvos.paysdk.utils.ResUtil;

/**
 *
 * 网格View, 可设置列数; 需要设置adapter
 *
 */
public class GridViewTV extends FrameLayout {

    /**
     * This is the number of columns when rangeOrientation is 0, or rows when it is 1. It defaults
     * to 1 and must not be 0, because onLayout divides by it.
     */
    private int spanCount;
    private int itemCount;

    /**
     * Applied to every item's layout params. Without attributes both stay 0.
     */
    private int itemWidth, itemHeight;
    private int selectedPosition;
    private int rangeOrientation;// value=0 按行排列，value=1 按列排列
    private int horizontalSpacing, verticalSpacing;// 每个item之间的水平或垂直间距

    private BaseAdapter adapter;

    public GridViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public GridViewTV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        spanCount = 1;

        rangeOrientation = 0;
        // The default spacing comes from the s_20 dimension resource, and the default item size
        // from s_200. Both are looked up by name.
        int spacing = getResources().getDimensionPixelSize(ResUtil.getDimenId(context, "s_20"));
        horizontalSpacing = spacing;
        verticalSpacing = spacing;

        int iw = getResources().getDimensionPixelSize(ResUtil.getDimenId(context, "s_200"));
        int ih = getResources().getDimensionPixelSize(ResUtil.getDimenId(context, "s_200"));
        itemCount = 4;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    ResUtil.getStyleableArrayIds(context, "GridViewTV"));

            spanCount = a.getInt(ResUtil.getStyleableFieldId(context, "GridViewTV", "spanCount"), 1);
            rangeOrientation = a.getInt(ResUtil.getStyleableFieldId(context, "GridViewTV", "rangeOrientation"), 0);
            horizontalSpacing = a.getDimensionPixelSize(
                    ResUtil.getStyleableFieldId(context, "GridViewTV", "horizontalSpacing"), spacing);
            verticalSpacing = a.getDimensionPixelSize(
                    ResUtil.getStyleableFieldId(context, "GridViewTV", "verticalSpacing"), spacing);
            itemWidth = a
                    .getDimensionPixelSize(ResUtil.getStyleableFieldId(context, "GridViewTV", "itemWidth"), iw);
            itemHeight = a.getDimensionPixelSize(ResUtil.getStyleableFieldId(context, "GridViewTV", "itemHeight"),
                    ih);
            itemCount = a.getInt(ResUtil.getStyleableFieldId(context, "GridViewTV", "itemCount"), ih);
            a.recycle();
        }

        // Turning off clipping lets items, or decorations drawn around them, extend past this
        // layout and its padding.
        this.setClipChildren(false);
        this.setClipToPadding(false);
    }

    /**
     * Each call appends a view for every adapter position without removing existing children.
     * convertView is always null, so the adapter builds every view fresh.
     */
    private void addItemViews() {

        if (adapter == null) {
            throw new IllegalStateException("Adapter con't be null");
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);

        for (int i = 0; i < adapter.getCount(); i++) {
            if (i < adapter.getCount()) {
                View v = adapter.getView(i, null, this);
                v.setLayoutParams(lp);
                addView(v);
            }
        }
    }

    public final BaseAdapter getAdapter() {
        return adapter;
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * A null adapter throws instead of clearing the grid. Otherwise items are added immediately.
     */
    public final void setAdapter(BaseAdapter adapter) {

        if (adapter == null) {
            throw new IllegalStateException("Adapter con't be null");
        } else {
            this.adapter = adapter;
            addItemViews();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // super.onLayout runs first, then every child's position is overwritten below.
        super.onLayout(changed, left, top, right, bottom);

        Rect l = new Rect();

        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {

            View child = getChildAt(index);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();

            int r, c;
            // With spanCount 3, index 5 lands in row 1, column 2 when filling rows first, and in
            // row 2, column 1 when filling columns first.
            if (rangeOrientation == 0) {
                r = index / spanCount;
                c = index % spanCount;
            } else {
                r = index % spanCount;
                c = index / spanCount;
            }

            // Positions use each child's own measured size and ignore padding. With 200-pixel
            // items and spacing 20, column 2 starts at x=440.
            l.left = c * (w + horizontalSpacing);
            l.top = (h + verticalSpacing) * r;

            l.right = l.left + w;
            l.bottom = l.top + h;

            child.layout(l.left, l.top, l.right, l.bottom);

        }
    }

}
