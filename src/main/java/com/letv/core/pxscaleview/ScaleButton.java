/*
 * Button that sends every text size through PxScaler and reads focus and font attributes from XML.
 * Each constructor first re-applies the inflated text size so that it gets scaled. applyAttributes
 * then reads focus settings through FocusViewUtil and an optional letvFontName typeface through
 * FontUtils.
 */
package com.letv.core.pxscaleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.letv.core.R;
import com.letv.core.utils.FocusViewUtil;
import com.letv.core.utils.FontUtils;

public class ScaleButton extends Button {

    public ScaleButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // getTextSize returns pixels, and passing that value back through the overridden setter
        // runs the XML size through scaleTextSize.
        setTextSize(getTextSize());
        applyAttributes(context, attrs);
    }

    public ScaleButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setTextSize(getTextSize());
        applyAttributes(context, attrs);
    }

    /**
     * Nothing happens for a null AttributeSet. The TypedArray is recycled once the font name has
     * been read, and a missing or empty name leaves the typeface unchanged.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            FocusViewUtil.extractFocusAttrs(context, this, attrs);
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.letvFont);
            String fontName = a.getString(R.styleable.letvFont_letvFontName);
            a.recycle();
            if (!TextUtils.isEmpty(fontName)) {
                setFont(fontName);
            }
        }
    }

    public void setFont(String fontName) {
        Typeface font = !TextUtils.isEmpty(fontName) ? FontUtils.getFont(fontName) : null;
        setTypeface(font);
    }

    @Override
    public void setTextSize(float textSize) {
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the value is treated as raw pixels.
        setTextSize(0, textSize);
    }

    @Override
    public void setTextSize(int unit, float textSize) {
        try {
            // If scaling throws, the stack trace is printed and the unscaled size is applied
            // instead.
            textSize = PxScaler.getInstance().scaleTextSize(textSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setTextSize(unit, textSize);
    }
}
