/*
 * Draws a focus highlight around a button and can scale it when focus changes. Styled attributes
 * are read once, in the constructors. If a border color is set, the highlight is a stroked border;
 * otherwise it is a stretched shadow drawable. Each side of the highlight can extend outward by
 * its own amount. onDraw paints the highlight only while the view has focus, and before the
 * button's own content. onFocusChanged cancels any running scale animation, starts a new one, and
 * sets a flag so that the first focused draw posts one extra redraw.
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
import android.widget.Button;

import com.letv.tvos.paysdk.utils.AnimationUtil;
import com.letv.tvos.paysdk.utils.ResUtil;

/**
 * 
 * support tv focus button<br/>
 * 1.large focus scaleAnimator<br/>
 * 2.support shadow border<br/>
 * 3.support round corner 或 Rect border<br/>
 * 
 */
@SuppressLint("NewApi")
public class ButtonTV extends Button {

    /**
     * Starts at -1, which as an ARGB int is opaque white. readAttributes also falls back to -1
     * when the attribute is absent.
     */
    private int borderColor = -1;
    /**
     * True only when the borderColor attribute is present. It chooses the stroked border over the
     * shadow drawable, both when attributes are read and when the view draws.
     */
    private boolean hasBorderColor;
    private boolean animEnable;
    /**
     * Read only when no border color is set, so it stays null whenever hasBorderColor is true.
     */
    private Drawable shadowDrawable;
    /**
     * The focus scale animation started by the last focus change, or null. Each focus change
     * replaces it.
     */
    private AnimatorSet scaleAnimator;

    private int borderWidth;
    /**
     * 0 draws a square-cornered rectangle and any other value a rounded one. Only the value 1
     * causes a radius to be read, so other non-zero values round with radius 0.
     */
    private int borderCornerShape;
    /**
     * Outward extents in pixels added to each side of the drawing rect. shadowSpace is -1 when
     * unset, which switches to the four per-side attributes. All of them stay 0 when neither a
     * border nor a shadow is configured.
     */
    private int shadowSpace, shadowSpaceTop, shadowSpaceBottom, shadowSpaceLeft, shadowSpaceRight;
    private Paint borderPaint;
    private float borderCornerRadius;

    /**
     * Set when focus is gained and cleared by the next focused onDraw, which then posts exactly
     * one more redraw.
     */
    private boolean needsInvalidate;

    /**
     * Allocated once and refilled by getDrawingRect on each focused draw.
     */
    private Rect drawingRect;

    /**
     * In the layout editor this constructor skips reading attributes and creating the paint, so
     * borderPaint stays null. draw also skips all painting in that mode.
     */
    public ButtonTV(Context context, AttributeSet attrs) {

        super(context, attrs);
        if (isInEditMode())
            return;
        readAttributes(context, attrs);
        initPaint();

    }

    /**
     * Unlike the two-argument constructor, this one reads attributes and builds the paint even in
     * edit mode.
     */
    public ButtonTV(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initPaint();
    }

    /**
     * Must run after readAttributes because it copies borderColor and borderWidth into the stroke
     * paint. Changing those fields later does not update the paint.
     */
    private void initPaint() {
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderWidth);

    }

    private void readAttributes(Context context, AttributeSet attrs) {

        // Clears the will-not-draw flag so that onDraw is always invoked.
        setWillNotDraw(false);
        if (attrs != null) {

            // Looks up the attribute array and each index by name through ResUtil, using the
            // RelativeLayoutTV styleable.
            TypedArray a = context.obtainStyledAttributes(attrs,
                    ResUtil.getStyleableArrayIds(context, "RelativeLayoutTV"));
            int borderColorIndex = ResUtil.getStyleableFieldId(context, "RelativeLayoutTV", "borderColor");
            hasBorderColor = a.hasValue(borderColorIndex);
            borderColor = a.getColor(borderColorIndex, -1);

            if (!hasBorderColor) {
                shadowDrawable = a.getDrawable(ResUtil.getStyleableFieldId(context, "RelativeLayoutTV",
                        "borderShadowSrc"));

            } else {
                borderCornerShape = a.getInt(
                        ResUtil.getStyleableFieldId(context, "RelativeLayoutTV", "borderCornerShape"), 0);
                // The stroke width falls back to 1 pixel, and is read only when a border color
                // exists.
                borderWidth = a.getDimensionPixelSize(
                        ResUtil.getStyleableFieldId(context, "RelativeLayoutTV", "borderWidth"), 1);
                if (borderCornerShape == 1) {
                    // The radius is read as a plain float, with a default of 5, and is used for
                    // both corner axes.
                    borderCornerRadius = a.getFloat(
                            ResUtil.getStyleableFieldId(context, "RelativeLayoutTV", "borderCornerRadius"), 5);
                }
            }

            // Extents are read only when a decoration exists. For example, shadowSpace=8 gives 8
            // on every side. Leaving it unset keeps -1, and each side is then read separately,
            // each defaulting to 0.
            if (hasBorderColor || shadowDrawable != null) {
                shadowSpace = a.getDimensionPixelSize(
                        ResUtil.getStyleableFieldId(context, "RelativeLayoutTV", "shadowSpace"), -1);
                if (shadowSpace == -1) {
                    shadowSpaceTop = a.getDimensionPixelSize(
                            ResUtil.getStyleableFieldId(context, "RelativeLayoutTV", "shadow_spaceTop"), 0);
                    shadowSpaceBottom = a.getDimensionPixelSize(
                            ResUtil.getStyleableFieldId(context, "RelativeLayoutTV", "shadow_spaceBottom"), 0);
                    shadowSpaceLeft = a.getDimensionPixelSize(
                            ResUtil.getStyleableFieldId(context, "RelativeLayoutTV", "shadow_spaceLeft"), 0);
                    shadowSpaceRight = a.getDimensionPixelSize(
                            ResUtil.getStyleableFieldId(context, "RelativeLayoutTV", "shadow_spaceRight"), 0);
                } else {
                    shadowSpaceTop = shadowSpace;
                    shadowSpaceBottom = shadowSpace;
                    shadowSpaceLeft = shadowSpace;
                    shadowSpaceRight = shadowSpace;
                }
            }
            animEnable = a.getBoolean(ResUtil.getStyleableFieldId(context, "RelativeLayoutTV", "animEnable"), false);

            // Returns the TypedArray to the system; it must not be read after this call.
            a.recycle();
        }
        // Created even when attrs is null, so onDraw always has a rect to fill.
        drawingRect = new Rect();
    }

    @Override
    public void draw(Canvas canvas) {

        // Skips all drawing in edit mode, which also keeps onDraw from running there.
        if (!isInEditMode()) {
            super.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Decoration is drawn only while focused, and before super.onDraw so the button text
        // paints over it. For a 200x80 view with no scroll and all extents 6, the rect is
        // (-6,-6,206,86).
        if (hasFocus()) {
            if (hasBorderColor) {
                if (borderCornerShape == 0) {
                    super.getDrawingRect(drawingRect);
                    drawingRect.left -= shadowSpaceLeft;
                    drawingRect.top -= shadowSpaceTop;
                    drawingRect.right += shadowSpaceRight;
                    drawingRect.bottom += shadowSpaceBottom;
                    canvas.drawRect(drawingRect, borderPaint);
                } else {
                    super.getDrawingRect(drawingRect);
                    int l, t, r, b;
                    l = drawingRect.left - shadowSpaceLeft;
                    t = drawingRect.top - shadowSpaceTop;
                    r = drawingRect.right + shadowSpaceRight;
                    b = drawingRect.bottom + shadowSpaceBottom;
                    // A new RectF is allocated on every rounded-border draw.
                    RectF rf = new RectF(l, t, r, b);
                    canvas.drawRoundRect(rf, borderCornerRadius, borderCornerRadius, borderPaint);
                }

            } else if (shadowDrawable != null) {
                super.getDrawingRect(drawingRect);
                int l, t, r, b;
                l = drawingRect.left - shadowSpaceLeft;
                t = drawingRect.top - shadowSpaceTop;
                r = drawingRect.right + shadowSpaceRight;
                b = drawingRect.bottom + shadowSpaceBottom;
                // Stretches the shadow drawable over the view rect enlarged by the per-side
                // extents.
                shadowDrawable.setBounds(l, t, r, b);
                canvas.save();
                shadowDrawable.draw(canvas);
                canvas.restore();

            }

            // The flag makes the first focused draw after a focus gain post one more invalidate,
            // so a second draw follows the layout requested in onFocusChanged.
            if (needsInvalidate) {
                needsInvalidate = false;
                postInvalidate();
            }

        }
        // The normal button content is drawn last, over any decoration.
        super.onDraw(canvas);

    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Cancelling first stops a focus-in animation and a focus-out animation from running on
        // the view at the same time.
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            scaleAnimator = null;
        }
        if (gainFocus) {

            // requestLayout and postInvalidate get the focused decoration drawn. needsInvalidate
            // asks onDraw for one more redraw.
            needsInvalidate = true;
            requestLayout();
            postInvalidate();

            if (animEnable) {
                // The third argument is 0 when gaining focus and 1 when losing it. No animation is
                // created unless animEnable is set.
                scaleAnimator = AnimationUtil.setScaleAnimation(this, 1.05f, 0, null);
                scaleAnimator.start();
            }

        } else if (animEnable) {
            scaleAnimator = AnimationUtil.setScaleAnimation(this, 1.05f, 1, null);
            scaleAnimator.start();
        }
    }

}
