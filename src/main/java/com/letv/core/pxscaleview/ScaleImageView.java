/*
 * Image view whose only addition is reading focus attributes through FocusViewUtil in both XML
 * constructors. It makes no PxScaler call itself.
 */
package com.letv.core.pxscaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.letv.core.utils.FocusViewUtil;

public class ScaleImageView extends ImageView {

    public ScaleImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        FocusViewUtil.extractFocusAttrs(context, this, attrs);
    }

    public ScaleImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        FocusViewUtil.extractFocusAttrs(context, this, attrs);

    }
}
