/*
 * A RelativeLayout for focus-driven TV screens that, while focused, paints either a stroked border
 * or a shadow drawable around itself, pushed outward by per-side spacing. Its look and behaviour
 * come from styleable attributes, read once at construction through name lookups in ResUtil.
 * onFocusChanged starts each change: it flags one extra redraw, may bring the view to the front,
 * refreshes the root view and may run a scale animation. onDraw then checks hasFocus() to decide
 * whether to paint. Only one AnimatorSet is kept, and a running one is cancelled before a new one
 * starts.
 */
package com.letv.tvos.paysdk.widget;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.letv.tvos.paysdk.utils.AnimationUtil;
import com.letv.tvos.paysdk.utils.LogUtils;
import com.letv.tvos.paysdk.utils.ResUtil;

@SuppressLint("NewApi")
public class RelativeLayoutTV extends RelativeLayout {

	private boolean animEnable;
	/**
	 * -1 is opaque white as an ARGB int. It stays the stroke colour when the attribute is absent.
	 */
	private int borderColor = -1;
	private boolean hasBorderColor;
	private Drawable shadowDrawable;
	private AnimatorSet scaleAnimator;
	private boolean bringToFrontEnable;
	/**
	 * 0 draws a plain rectangle. Any other value takes the rounded branch in onDraw.
	 */
	private int borderCornerShape;
	private float borderCornerRadius;
	private int borderWidth;
	private int shadowSpace;
	/**
	 * The per-side outward spacing is shared by border and shadow. All four stay 0 unless a border
	 * colour or shadow drawable was set.
	 */
	private int shadowSpaceTop;
	private int shadowSpaceBottom;
	private int shadowSpaceLeft;
	private int shadowSpaceRight;
	private Paint borderPaint;
	private Rect drawingRect;
	/**
	 * Set on focus gain and cleared by the first focused onDraw, which posts exactly one more
	 * invalidate.
	 */
	private boolean needsInvalidate;

	public RelativeLayoutTV(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		initPaint();
	}

	public RelativeLayoutTV(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor no attributes or paint are set up. draw() returns early there, so
		// the null paint and rect are never reached.
		if (!isInEditMode()) {
			readAttributes(context, attrs);
			initPaint();
		}
	}

	private void initPaint() {
		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(borderColor);
		borderPaint.setAntiAlias(true);
		borderPaint.setStrokeWidth(borderWidth);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		// A ViewGroup skips onDraw unless this is cleared, and the border and shadow are painted
		// in onDraw.
		setWillNotDraw(false);
		setClipChildren(false);
		setClipToPadding(false);
		setChildrenDrawingOrderEnabled(true);
		setFocusable(true);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, ResUtil.getStyleableArrayIds(context, "RelativeLayoutTV"));

			int borderColorIndex = ResUtil.getStyleableFieldId(context, "RelativeLayoutTV", "borderColor");
			// Whether the attribute exists, not its colour, picks the mode. With a border colour
			// present the shadow drawable is never read, so a border always wins over a shadow.
			hasBorderColor = a.hasValue(borderColorIndex);
			borderColor = a.getColor(borderColorIndex, -1);
			if (!hasBorderColor) { // 使用阴影
				shadowDrawable = a.getDrawable(ResUtil.getStyleableFieldId(context, "RelativeLayoutTV", "borderShadowSrc"));
			} else {
				borderCornerShape = a.getInt(ResUtil.getStyleableFieldId(context, "RelativeLayoutTV", "borderCornerShape"), 0);
				borderWidth = a.getDimensionPixelSize(ResUtil.getStyleableFieldId(context, "RelativeLayoutTV", "borderWidth"), 1);
				if (borderCornerShape == 1) {
					// Read as a plain float rather than a dimension, and only for shape 1. For any
					// other shape the radius stays 0.
					borderCornerRadius = a.getFloat(ResUtil.getStyleableFieldId(context, "RelativeLayoutTV", "borderCornerRadius"), 5);
				}
			}

			if (hasBorderColor || shadowDrawable != null) {
				// -1 marks the attribute as unset, which lets the four per-side attributes apply
				// instead. For example, shadowSpace 6 puts 6 on every side.
				shadowSpace = a.getDimensionPixelSize(ResUtil.getStyleableFieldId(context, "RelativeLayoutTV", "shadowSpace"), -1);
				if (shadowSpace == -1) {
					// getDimensionPixelSize设置0dp返回0与不存在一致
					shadowSpaceTop = a.getDimensionPixelSize(ResUtil.getStyleableFieldId(context, "RelativeLayoutTV", "shadow_spaceTop"), 0);
					shadowSpaceBottom = a.getDimensionPixelSize(ResUtil.getStyleableFieldId(context, "RelativeLayoutTV", "shadow_spaceBottom"), 0);
					shadowSpaceLeft = a.getDimensionPixelSize(ResUtil.getStyleableFieldId(context, "RelativeLayoutTV", "shadow_spaceLeft"), 0);
					shadowSpaceRight = a.getDimensionPixelSize(ResUtil.getStyleableFieldId(context, "RelativeLayoutTV", "shadow_spaceRight"), 0);
				} else {
					shadowSpaceTop = shadowSpace;
					shadowSpaceBottom = shadowSpace;
					shadowSpaceLeft = shadowSpace;
					shadowSpaceRight = shadowSpace;
				}
			}

			animEnable = a.getBoolean(ResUtil.getStyleableFieldId(context, "RelativeLayoutTV", "animEnable"), false);
			bringToFrontEnable = a.getBoolean(ResUtil.getStyleableFieldId(context, "RelativeLayoutTV", "bringToFrontEnable"), false);
			a.recycle();
		}
		// Created even without attributes, because onDraw reuses it on every focused draw.
		drawingRect = new Rect();
	}

	@Override
	public void draw(Canvas canvas) {
		if (isInEditMode()) {
			return;
		}
		super.draw(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		LogUtils.i("onDraw:" + hasFocus());
		// Painting happens before the children are dispatched, so the border or shadow lies
		// beneath the child views.
		if (hasFocus()) {
			if (hasBorderColor) { // margin画框，让外部拥有空隙
				if (borderCornerShape == 0) { // 矩形
					// The drawing rect is in this view's own coordinates. With no scroll, a 100×50
					// view and spacing 6 gives (-6,-6,106,56).
					super.getDrawingRect(drawingRect);
					drawingRect.left -= shadowSpaceLeft;
					drawingRect.top -= shadowSpaceTop;
					drawingRect.right += shadowSpaceRight;
					drawingRect.bottom += shadowSpaceBottom;
					canvas.drawRect(drawingRect, borderPaint);
				} else { // 圆角矩形
					super.getDrawingRect(drawingRect);
					int left = drawingRect.left - shadowSpaceLeft;
					int top = drawingRect.top - shadowSpaceTop;
					int right = drawingRect.right + shadowSpaceRight;
					int bottom = drawingRect.bottom + shadowSpaceBottom;
					canvas.drawRoundRect(new RectF(left, top, right, bottom), borderCornerRadius, borderCornerRadius, borderPaint);
				}
			} else if (shadowDrawable != null) { // 画阴影
				super.getDrawingRect(drawingRect);
				int left = drawingRect.left - shadowSpaceLeft;
				int top = drawingRect.top - shadowSpaceTop;
				int right = drawingRect.right + shadowSpaceRight;
				int bottom = drawingRect.bottom + shadowSpaceBottom;
				shadowDrawable.setBounds(left, top, right, bottom);
				canvas.save();
				shadowDrawable.draw(canvas);
				canvas.restore();
			}
			// After the first focused draw, one more invalidate is posted, so a second pass
			// follows the focus change.
			if (needsInvalidate) {
				needsInvalidate = false;
				postInvalidate();
			}
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// Any running scale animation is stopped first, so the gain and loss animations never
		// overlap on this view.
		if (scaleAnimator != null) {
			scaleAnimator.cancel();
			scaleAnimator = null;
		}
		if (gainFocus) {
			LogUtils.i("onFocusChanged:" + gainFocus);
			needsInvalidate = true;
			// bringToFront moves this view to the end of its parent's child list, so it draws
			// above its siblings.
			if (bringToFrontEnable) {
				bringToFront();
			}
			getRootView().requestLayout();
			getRootView().postInvalidate();
			if (animEnable) {
				// Gain and loss use the same 1.05 factor. Only the third argument differs: 0 on
				// gain, 1 on loss.
				scaleAnimator = AnimationUtil.setScaleAnimation(this, 1.05f, 0, null);
				scaleAnimator.start();
			}
		} else {
			if (animEnable) {
				scaleAnimator = AnimationUtil.setScaleAnimation(this, 1.05f, 1, null);
				scaleAnimator.start();
			}
		}
	}

}
