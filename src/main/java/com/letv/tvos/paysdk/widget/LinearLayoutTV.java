/*
 * A LinearLayout that turns off clipping of its children and padding and reads a spacing value
 * from its styled attributes. The spacing defaults to the s_20 dimension resource, looked up by
 * name.
 */
package com.letv.tvos.paysdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.letv.tvos.paysdk.utils.ResUtil;

/**
 * 
 * 线性布局,可设置item之间的间距<br/>
 * 
 */
public class LinearLayoutTV extends LinearLayout {

    private int spacing;

    public LinearLayoutTV(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public LinearLayoutTV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        this.setClipChildren(false);
        this.setClipToPadding(false);
        // This local shadows the field and serves only as the fallback. With null attrs the field
        // stays 0.
        int spacing = getResources().getDimensionPixelSize(ResUtil.getDimenId(context, "s_20"));

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    ResUtil.getStyleableArrayIds(context, "LinearLayoutTV"));

            this.spacing = a.getDimensionPixelSize(
                    ResUtil.getStyleableFieldId(context, "LinearLayoutTV", "spacing"), spacing);

            a.recycle();
        }
    }

}
