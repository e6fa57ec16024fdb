/*
 * An EditText that stores its XML focus attributes as tags and sends every text size change
 * through ScaleHelper's scaling. Each constructor reapplies the current size, already in pixels,
 * so a size set in XML is scaled once at creation.
 */
package com.letv.core.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.letv.core.utils.FocusViewUtil;

public class ScaleEditText extends EditText{

    public ScaleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
		FocusViewUtil.extractFocusAttrs(context, this, attrs);
		// getTextSize is in pixels, which matches the pixel unit used by the one-argument
		// override.
		setTextSize(getTextSize());
    }

    public ScaleEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		FocusViewUtil.extractFocusAttrs(context, this, attrs);
		setTextSize(getTextSize());
    }

	@Override
	public void setTextSize(float size) {
		// A size without a unit is taken as pixels here, not as scaled pixels.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	@Override
	public void setTextSize(int unit, float size) {
		try {
			// The scaling is applied whatever unit is passed; if it throws, the unscaled size is
			// set.
			size = ScaleHelper.getInstance().scaleTextSize(size);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.setTextSize(unit, size);
	}
	
}
