/*
 * Relative layout that reads focus attributes through FocusViewUtil, enables bitmap filtering on
 * its canvas while it draws itself, and passes itself to PxScaler's scaleViewTree once XML
 * inflation ends.
 */
package com.letv.core.pxscaleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.letv.core.utils.FocusViewUtil;

public class ScaleRelativeLayout extends RelativeLayout {

    public ScaleRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        FocusViewUtil.extractFocusAttrs(context, this, attrs);
    }

    public ScaleRelativeLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        FocusViewUtil.extractFocusAttrs(context, this, attrs);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // smooth scaled bitmaps while drawing
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
        // The filter is set before super.onDraw so that the layout's own drawing uses it. A clear
        // mask of 0 removes no paint flags, and only bitmap filtering is added.
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            // This runs after the inflated children are attached. A failure is printed and the
            // sizes stay as inflated.
            PxScaler.getInstance().scaleViewTree(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
