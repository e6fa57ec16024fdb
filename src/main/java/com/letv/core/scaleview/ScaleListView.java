/*
 * A ListView that only copies the focus attributes from its XML into view tags at construction,
 * and makes no ScaleHelper call.
 */
package com.letv.core.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.letv.core.utils.FocusViewUtil;

public class ScaleListView extends ListView{
    
    public ScaleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With null attrs the call returns without setting any tag.
        FocusViewUtil.extractFocusAttrs(context, this, attrs);
    }

    public ScaleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FocusViewUtil.extractFocusAttrs(context, this, attrs);
    }

}
