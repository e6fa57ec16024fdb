/*
 * Text view that scales its text size and line spacing through PxScaler and reads focus and
 * optional font attributes. All three constructors funnel into applyAttributes. That method
 * handles focus first, then re-applies the current pixel size through the overridden setter, then
 * the line spacing, and finally the letvFontName typeface from FontUtils.
 */
package com.letv.core.pxscaleview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.letv.core.R;
import com.letv.core.utils.FocusViewUtil;
import com.letv.core.utils.FontUtils;

public class ScaleTextView extends TextView {

	public ScaleTextView(Context context) {
		super(context);
		// Even without attributes, applyAttributes still scales the text size and line spacing;
		// only the font lookup is skipped.
		applyAttributes(context, null);
	}

	public ScaleTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public ScaleTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}

	@SuppressLint("NewApi")
	private void applyAttributes(final Context context, final AttributeSet attrs) {
		FocusViewUtil.extractFocusAttrs(context, this, attrs);
		setTextSize(getTextSize());
		// getLineSpacingExtra requires API 16, which explains the version check and the NewApi
		// suppression. The extra is truncated to int before scaling (4.7 px becomes 4), while the
		// multiplier is kept as it is.
		if (Build.VERSION.SDK_INT >= 16) {
			float curLineSpacing = getLineSpacingExtra();
		     setLineSpacing(
		                     PxScaler
		                                     .getInstance()
		                                     .scaleLineSpacing((int) curLineSpacing),
		                     getLineSpacingMultiplier());

		}
		if (attrs != null) {
			// The TypedArray is recycled right after the name is read. An empty or missing name
			// leaves the typeface untouched.
			final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.letvFont);
			final String fontName = a.getString(R.styleable.letvFont_letvFontName);
			a.recycle();
	        if (!TextUtils.isEmpty(fontName))
	        {
	            setFont(fontName);
	        }
		
		}
	}

	public void setFont(String fontName) {
		// An empty name gives a null typeface, which TextView treats as the default.
		Typeface font = !TextUtils.isEmpty(fontName) ? FontUtils.getFont(fontName) : null;
		setTypeface(font);
	}

	@Override
	public void setTextSize(float textSize) {
		// Unit 0 is COMPLEX_UNIT_PX, so the size is taken as pixels.
		setTextSize(0, textSize);
	}

	@Override
	public void setTextSize(int unit, float textSize) {
		try {
			// If scaling throws, the trace is printed and the unscaled size is used.
			textSize = PxScaler.getInstance().scaleTextSize(textSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.setTextSize(unit, textSize);
	}

}
