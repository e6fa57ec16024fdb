package com.letv.core.pxscaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.letv.core.utils.FocusViewUtil;

public class ScaleGridView extends GridView {

    public ScaleGridView(final Context paramContext, final AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        FocusViewUtil.extractFocusAttrs(paramContext, this, paramAttributeSet);
    }

    public ScaleGridView(final Context paramContext, final AttributeSet paramAttributeSet, final int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        FocusViewUtil.extractFocusAttrs(paramContext, this, paramAttributeSet);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
          PxScaler.getInstance().scaleViewTree(this);
        } catch (final Exception localException) {
          localException.printStackTrace();
        }
    }
}
