/*
 * A GridLayout that stores its XML focus attributes as view tags and, once inflation is done,
 * passes itself to ScaleHelper.scaleView.
 */
package com.letv.core.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

import com.letv.core.utils.FocusViewUtil;

public class ScaleGridLayout extends GridLayout {
    
    public ScaleGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        FocusViewUtil.extractFocusAttrs(context, this, attrs);
    }

    public ScaleGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FocusViewUtil.extractFocusAttrs(context, this, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // By this point the inflated children have been added, so scaling runs on the full tree.
        super.onFinishInflate();
        try {
            ScaleHelper.getInstance().scaleView(this);
        } catch (Exception e) {
        }
    }

}
