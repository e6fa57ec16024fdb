/*
 * Frame layout made clickable so it consumes touches that reach it instead of passing them to
 * views underneath.
 */
package com.belnevia.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 盖在页面上的浮层：接住点击，不让它落到下面的页面
 */
public class OverlayView extends FrameLayout {

    public OverlayView(Context context) {
        super(context);
        setClickable(true);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
