/*
 * Linear layout that reads focus attributes through FocusViewUtil when built from XML. After
 * inflation finishes, it passes itself to PxScaler's scaleViewTree.
 */
package com.letv.core.pxscaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.letv.core.utils.FocusViewUtil;

/**
 * 按照px进行适配的viewgroup
 */
public class ScaleLinearLayout extends LinearLayout {

    /**
     * This context-only constructor reads no focus attributes. Because onFinishInflate runs only
     * for inflated views, a layout built this way is never passed to scaleViewTree.
     */
    public ScaleLinearLayout(Context context) {
       super(context);
    }

    public ScaleLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        FocusViewUtil.extractFocusAttrs(context, this, attrs);
    }

    public ScaleLinearLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        FocusViewUtil.extractFocusAttrs(context, this, attrs);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            // This runs after the XML children exist. An exception is printed and leaves their
            // sizes as inflated.
            PxScaler.getInstance().scaleViewTree(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
