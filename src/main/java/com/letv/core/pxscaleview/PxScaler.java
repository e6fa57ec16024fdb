/*
 * Eager singleton that forwards every call to the ScaleHelper singleton, so px scaling here uses
 * exactly ScaleHelper's width and height factors.
 */
package com.letv.core.pxscaleview;

import android.view.View;

import com.letv.core.scaleview.ScaleHelper;

/**
 * 按px适配的缩放，缩放规则同{@link ScaleHelper}
 */
public class PxScaler {

    private static final PxScaler INSTANCE = new PxScaler();

    public static PxScaler getInstance() {
        return INSTANCE;
    }

    public void scaleViewTree(View view) {
        // Goes through ScaleHelper.scaleView, which skips a view it has already scaled, so calling
        // this twice on one tree does not double-scale it.
        ScaleHelper.getInstance().scaleView(view);
    }

    public float scaleTextSize(float size) {
        return ScaleHelper.getInstance().scaleTextSize(size);
    }

    public int scaleLineSpacing(int spacing) {
        // Line spacing uses the height factor, and zero or negative spacing is returned unchanged.
        return ScaleHelper.getInstance().scaleHeight(spacing);
    }
}
