/*
 * Scroll view that reads focus attributes through FocusViewUtil when created from XML. After
 * inflation it passes itself to PxScaler's scaleViewTree.
 */
package com.letv.core.pxscaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.letv.core.utils.FocusViewUtil;

public class ScaleScrollView extends ScrollView {

	/**
	 * Built in code, this view reads no focus attributes and never gets onFinishInflate, so
	 * scaleViewTree is not applied.
	 */
	public ScaleScrollView(final Context context) {
		super(context);
	}
	
	public ScaleScrollView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		FocusViewUtil.extractFocusAttrs(context, this, attrs);
	}

	public ScaleScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		FocusViewUtil.extractFocusAttrs(context, this, attrs);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		try {
			// The children already exist at this point. An exception is printed and leaves the
			// inflated sizes.
			PxScaler.getInstance().scaleViewTree(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
