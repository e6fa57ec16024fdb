/*
 * Edit text that reads focus attributes through FocusViewUtil and sends every text size through
 * PxScaler's scaleTextSize. Each constructor re-applies the inflated pixel size so that it gets
 * scaled too.
 */
package com.letv.core.pxscaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.letv.core.utils.FocusViewUtil;

public class ScaleEditText extends EditText {

    public ScaleEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        FocusViewUtil.extractFocusAttrs(context, this, attrs);
        setTextSize(getTextSize());
    }

    public ScaleEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        FocusViewUtil.extractFocusAttrs(context, this, attrs);
        setTextSize(getTextSize());
    }

    @Override
    public void setTextSize(float textSize) {
        // Unit 0 is COMPLEX_UNIT_PX, so the value is taken as pixels.
        setTextSize(0, textSize);
    }

    @Override
    public void setTextSize(int unit, float textSize) {
        try {
            // On any exception the stack trace is printed and the unscaled size is used.
            textSize = PxScaler.getInstance().scaleTextSize(textSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setTextSize(unit, textSize);
    }
}
