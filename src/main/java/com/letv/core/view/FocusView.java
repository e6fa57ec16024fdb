/*
 * Draws a focus highlight around a rectangle by choosing a background drawable and an extra
 * outward margin for each focus type, then passing the grown bounds to the base class.
 * Construction builds three padding rects from dimension resources scaled through ScaleHelper.
 * attachActivity or attachToContainer sets observedView, calls registerListeners and adds this
 * view on top, filling its parent. updateFocusRect is then called with each focus change.
 */
package com.letv.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.letv.core.R;
import com.letv.core.scaleview.ScaleHelper;

/**
 *  Focus highlight view.
 *  Attach it to an activity's content view or to a RelativeLayout / FrameLayout container;
 *  the highlight background and extra padding depend on the focus type.
 * **/
public class FocusView extends AbsFocusView {

	/**
	 * Extra outward margins, in scaled pixels, for ICON, TEXT and TAB_VIEW focus; left and right
	 * use the width scale, top and bottom the height scale, and other types add no margin.
	 */
	private Rect iconPadding;
	private Rect textPadding;
	private Rect tabPadding;

	/**
	 * Drawable ids: POSTER uses the first one; NORMAL, TEXT, TAB_VIEW and ICON use the second.
	 */
	private int posterHighlightIcon;
	private int otherHighlightIcon;

	public FocusView(Context context) {
		super(context);
		initPadding(context);
	}

	public FocusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPadding(context);
	}

	public FocusView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPadding(context);
	}

	private void initPadding(Context context) {

		initIcons(context);
		Resources res = getResources();
		ScaleHelper mScaleHelper = ScaleHelper.getInstance();
		int strokeViewPaddingLR = res.getDimensionPixelSize(R.dimen.dimen_6_7dp);
		int normalPadding = res.getDimensionPixelSize(R.dimen.dimen_10dp);
		int textViewPadding = res.getDimensionPixelSize(R.dimen.dimen_12_7dp);

		iconPadding = new Rect(mScaleHelper.scaleWidth(normalPadding), mScaleHelper.scaleHeight(normalPadding),
				mScaleHelper.scaleWidth(normalPadding), mScaleHelper.scaleHeight(normalPadding));

		textPadding = new Rect(mScaleHelper.scaleWidth(textViewPadding), mScaleHelper.scaleHeight(strokeViewPaddingLR),
				mScaleHelper.scaleWidth(textViewPadding), mScaleHelper.scaleHeight(strokeViewPaddingLR));

		// Copied so that lowering the bottom leaves textPadding unchanged; the tab highlight
		// reaches less far below the item than the text highlight does.
		tabPadding = new Rect(textPadding);
		tabPadding.bottom -= mScaleHelper.scaleHeight(res.getDimensionPixelSize(R.dimen.dimen_6_33dp));
	}

	private void initIcons(Context context) {
		posterHighlightIcon = R.drawable.focus_poster_highlight_icon;
		otherHighlightIcon = R.drawable.focus_other_highlight_icon;
	}

	@Override
	public void attachActivity(Activity activity) {
		observedView = activity.findViewById(android.R.id.content);
		registerListeners();
		activity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void attachToContainer(ViewGroup containerView) {
		if (containerView != null && !(containerView instanceof RelativeLayout) && !(containerView instanceof FrameLayout)) {
			throw new RuntimeException("containerView must be RelativeLayout or FrameLayout");
		}
		this.observedView = containerView;
		registerListeners();

		containerView.setTag("focus_container");
		// Layout params must match the container class, which is why only RelativeLayout and
		// FrameLayout get past the check above.
		ViewGroup.MarginLayoutParams lp = null;
		if (containerView instanceof RelativeLayout) {
			lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		} else if (containerView instanceof FrameLayout) {
			lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		containerView.addView(this, lp);
	}

	@Override
	protected void updateFocusRect(Rect rect, boolean isFocus, FocusType type, int padding, int highlight) {
		// Hides the highlight and returns early, leaving the previous background and bounds in
		// place, when nothing is focused or the rect has no area.
		if (type == FocusType.NONE || !isFocus || rect.width() <= 0 || rect.height() <= 0) {
			sizingView.setVisibility(INVISIBLE);
			return;
		}
		Rect temp = null;
		switch (type) {
		case POSTER:
			highlight = posterHighlightIcon;
			break;
		case NORMAL:
			highlight = otherHighlightIcon;
			break;
		case TEXT:
			highlight = otherHighlightIcon;
			temp = textPadding;
			break;
		case TAB_VIEW:
			highlight = otherHighlightIcon;
			temp = tabPadding;
			break;
		case ICON:
			highlight = otherHighlightIcon;
			temp = iconPadding;
			break;
		// CUSTOME keeps the highlight id the caller passed in; any unlisted type gets 0, which
		// removes the background.
		case CUSTOME:
			break;
		default:
			highlight = 0;
			break;
		}
		sizingView.setBackgroundResource(highlight);

		// Bounds grow outward by sizingView's own padding, plus temp for padded types; e.g. rect
		// left 100, sizingView padding left 8 and textPadding left 12 give a left edge of 80.
		if (temp == null) {
			setFocusBounds(rect.left - sizingView.getPaddingLeft(), rect.top - sizingView.getPaddingTop(), rect.right + sizingView.getPaddingRight(),
					rect.bottom + sizingView.getPaddingBottom());
			
		} else {
			setFocusBounds(rect.left - sizingView.getPaddingLeft() - temp.left, rect.top - sizingView.getPaddingTop() - temp.top,
					rect.right + sizingView.getPaddingRight() + temp.right, rect.bottom + sizingView.getPaddingBottom() + temp.bottom);
		}
		sizingView.setVisibility(VISIBLE);
	}
}
