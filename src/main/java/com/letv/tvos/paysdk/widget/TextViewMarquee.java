/*
 * A TextView that always reports itself as focused, so marquee text keeps scrolling without real
 * focus or selection.
 */
package com.letv.tvos.paysdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * @描述：提供让跑马灯永远可以滚动的特效
 */
public class TextViewMarquee extends TextView {

	public TextViewMarquee(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TextViewMarquee(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
