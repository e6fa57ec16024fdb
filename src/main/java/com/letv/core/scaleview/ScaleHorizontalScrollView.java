/*
 * A HorizontalScrollView that stores its XML focus attributes as view tags and, after inflation,
 * passes itself to ScaleHelper.scaleView.
 */
package com.letv.core.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.letv.core.utils.FocusViewUtil;

public class ScaleHorizontalScrollView extends HorizontalScrollView {
    
    public ScaleHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FocusViewUtil.extractFocusAttrs(context, this, attrs);
    }

    public ScaleHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FocusViewUtil.extractFocusAttrs(context, this, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            // This runs after super.onFinishInflate, so the child declared in XML is already
            // attached when scaling starts.
            ScaleHelper.getInstance().scaleView(this);
        } catch (Exception e) {
            // A failure is only logged, and the view keeps its unscaled sizes.
            e.printStackTrace();
        }
    }

}
