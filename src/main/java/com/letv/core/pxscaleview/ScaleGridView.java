/*
 * Grid view that reads focus attributes through FocusViewUtil when constructed. Once inflated from
 * XML, it passes itself to PxScaler's scaleViewTree.
 */
package com.letv.core.pxscaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.letv.core.utils.FocusViewUtil;

public class ScaleGridView extends GridView {

    public ScaleGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        FocusViewUtil.extractFocusAttrs(context, this, attrs);
    }

    public ScaleGridView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        FocusViewUtil.extractFocusAttrs(context, this, attrs);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
          // This runs only for XML inflation, after the children are attached. An exception is
          // printed and the view keeps its inflated sizes.
          PxScaler.getInstance().scaleViewTree(this);
        } catch (final Exception e) {
          e.printStackTrace();
        }
    }
}
