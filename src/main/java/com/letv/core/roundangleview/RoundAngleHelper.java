/*
 * Draws a host view with rounded corners. The corner size is read once at construction from the
 * angleSize layout attribute and scaled by ScaleHelper's width factor. The host's draw path calls
 * drawContent, which clips the canvas to a rounded rectangle of the view's current size and then
 * calls back into host.drawContent.
 */
package com.letv.core.roundangleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.letv.core.R;
import com.letv.core.scaleview.ScaleHelper;

/**
 * 圆角绘制：圆角大小取自布局属性 angleSize（px，按屏幕缩放）
 */
public class RoundAngleHelper {

    private final RoundAngleHost host;
    private final int angleSize;
    private final Path path = new Path();
    private final RectF bounds = new RectF();

    public RoundAngleHelper(Context context, RoundAngleHost host, AttributeSet attrs) {
        this.host = host;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleView);
        // A missing attribute reads as 0, and scaleWidth returns zero or negative values
        // unchanged, so rounding stays off; e.g. 10 with a width factor of 1.5 gives 15.
        this.angleSize = ScaleHelper.getInstance().scaleWidth(a.getInt(R.styleable.RoundAngleView_angleSize, 0));
        // The TypedArray is recycled right after the one read, since nothing else uses it.
        a.recycle();
    }

    public int getAngleSize() {
        return angleSize;
    }

    public void drawContent(Canvas canvas) {
        // With no positive corner size the host draws unclipped and no Path work is done.
        if (angleSize <= 0) {
            host.drawContent(canvas);
            return;
        }
        // The host must also be a View; any other RoundAngleHost implementation fails this cast.
        View view = (View) host;
        // Bounds are rebuilt on every draw so a resized view gets corners matching its new size.
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        path.reset();
        path.addRoundRect(bounds, angleSize, angleSize, Path.Direction.CW);
        // Saving and restoring to this count limits the clip to the host's content, so later
        // drawing on the same canvas is not clipped.
        int saved = canvas.save();
        canvas.clipPath(path);
        host.drawContent(canvas);
        canvas.restoreToCount(saved);
    }
}
