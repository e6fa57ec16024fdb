/*
 * Draws a focus highlight over whichever view holds focus, following focus and layout changes
 * reported by the observed view's ViewTreeObserver. On a change, onGlobalFocusChanged picks the
 * target, using the selected child for lists and spinners. calculateFocusRect then measures the
 * target's on-screen rectangle and reads its focus type, corner size and insets from view tags.
 * applyFocusRect shifts that rectangle into this view's coordinates, records it and hands it to
 * the subclass's updateFocusRect. Listeners are tied to window attachment, and registerListeners
 * does nothing while observedView is null.
 */
package com.letv.core.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.letv.core.R;
import com.letv.core.roundangleview.RoundAngleHost;
import com.letv.core.utils.FocusViewUtil;
import com.letv.core.utils.ViewUtil;

import java.lang.ref.WeakReference;

public abstract class AbsFocusView extends RelativeLayout implements ViewTreeObserver.OnGlobalFocusChangeListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Mirrors of the FocusType tags, copied once at class initialisation; a view tagged with one
     * of these (or a string starting with it) selects that highlight style.
     */
    public static final String posterTag = FocusType.POSTER.getViewTag();
    public static final String normalTag = FocusType.NORMAL.getViewTag();
    public static final String textTag = FocusType.TEXT.getViewTag();
    public static final String iconTag = FocusType.ICON.getViewTag();
    public static final String tabViewTag = FocusType.TAB_VIEW.getViewTag();
    public static final String noneTag = FocusType.NONE.getViewTag();
    public static final String customTag = FocusType.CUSTOME.getViewTag();
    protected final String logTag = "FocusView";
    protected View observedView;
    protected View sizingView;
    /**
     * When false, onGlobalFocusChanged returns at once, which also silences setFocusView and
     * onGlobalLayout because both route through it.
     */
    private boolean focusAutoMove = true;
    /**
     * Used when a view's tag matches no FocusType prefix, or the view has no tag at all.
     */
    private FocusType defaultFocusType = FocusType.POSTER;
    /**
     * Fallback resource for CUSTOME views that carry no focus_resource tag.
     */
    private int defaultResource = 0;
    private LayoutParams layoutParams;
    /**
     * Held weakly so the target can be collected; getFocusedView then returns null.
     */
    private WeakReference<View> focusedViewRef;
    private int angleSize;
    private FocusType currentFocusType;
    private FocusType lastFocusType;
    private boolean globallyVisible;
    /**
     * Last rectangle passed to the subclass, already in this view's coordinates.
     */
    private final Rect lastRect = new Rect();
    /**
     * When non-null, refreshFocusView re-applies this rectangle instead of measuring the focused
     * view; every focus change resets it to null.
     */
    private Rect pendingRect;

    public AbsFocusView(Context context) {
        super(context);
        initLayout(context);
    }

    public AbsFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public AbsFocusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    private void initLayout(Context context) {
        // Starts at zero size; setFocusBounds later mutates this same params object, so the sizing
        // child keeps the latest bounds across layout passes.
        layoutParams = new LayoutParams(0, 0);
        sizingView = new LayoutSizeView(context);
        addView(sizingView, layoutParams);
    }

    /**
     * Redraw the focus.
     */
    public void refreshFocusView() {
        if (pendingRect == null) {
            calculateFocusRect(getFocusedView());
        } else {
            // Re-applies the stored rectangle as visible, with the last focus type, no corner size
            // and no custom resource.
            applyFocusRect(pendingRect, true, lastFocusType, 0, 0);
        }
    }

    /**
     * Sets the params for later layout passes and lays the child out immediately. For example,
     * bounds (10, 20, 110, 70) give a width of 100, a height of 50 and margins of 10 and 20.
     */
    protected void setFocusBounds(int left, int top, int right, int bottom) {
        layoutParams.width = right - left;
        layoutParams.height = bottom - top;
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        sizingView.layout(left, top, right, bottom);
    }

    public abstract void attachActivity(Activity activity);

    /**
     * Update focus with the extended information.
     *
     * @param rect       The desired rectangle location.
     * @param visible    Flag indicating whether the rectangle is visible.
     * @param focusType  The focus type of the view.
     * @param angleSize  round angle size
     * @param resourceId custom resource Id {@link FocusType#CUSTOME}
     */
    public void applyFocusRect(Rect rect, boolean visible, FocusType focusType, int angleSize, int resourceId) {
        // Works on a copy so the caller's Rect is left untouched; a null rect becomes an empty
        // rectangle at the origin.
        Rect rectCopy = new Rect();
        if (rect != null) {
            rectCopy.set(rect);
        }
        if (visible) {
            Rect parentRect = new Rect();
            // Converts screen coordinates to local ones. If this view starts at (100, 50) on
            // screen, a target at (300, 200, 500, 320) becomes (200, 150, 400, 270). When this
            // view is not visible on screen, visible turns false, but the offset is still
            // subtracted.
            visible = this.getGlobalVisibleRect(parentRect);
            rectCopy.left -= parentRect.left;
            rectCopy.right -= parentRect.left;
            rectCopy.top -= parentRect.top;
            rectCopy.bottom -= parentRect.top;
        }
        // The state is recorded before the subclass call, so the fields describe the latest
        // request even if updateFocusRect reads them.
        lastRect.set(rectCopy);
        globallyVisible = visible;
        currentFocusType = focusType;
        this.angleSize = angleSize;
        updateFocusRect(rectCopy, visible, focusType, angleSize, resourceId);
    }

    public abstract void attachToContainer(ViewGroup container);

    /**
     * Indicates whether or not the specified view is the current focus rectangle display target.
     *
     * @return True if the view is the current focus target, false otherwise.
     */
    public boolean isFocusedView(View view) {
        // A null argument never counts as focused, even when there is no focused view.
        return view != null && getFocusedView() == view;
    }

    /**
     * Refreshes the focus rectangle position if the current focus rectangle's
     * display view is being animated. In other words, if the focussed view has an
     * animation applied to it then call this method to make sure that the focus
     * rectangle is moved to the correct position with regard to the animated view.
     */
    public void refreshAnimatedFocus() {
        final View focusedView = this.getFocusedView();
        if (focusedView == null) {
            return;
        }
        // Only views with an animation attached trigger a refresh; a static view keeps its last
        // rectangle.
        final Animation anim = focusedView.getAnimation();
        if (anim == null) {
            return;
        }
        refreshFocusView();
    }


    /**
     * Update the focus state of the component. This method is responsible for setting the
     * focus rectangle position. This should only be called once rectangle co-ordinates
     * are relative to the FocusView co-ordinates.
     *
     * @param newRect    The desired rectangle location.
     * @param visible    Flag indicating whether the rectangle is visible.
     * @param focusType  The focus type of the view.
     * @param angleSize  round angle size
     * @param resourceId custom resource Id {@link FocusType#CUSTOME}
     */
    protected abstract void updateFocusRect(Rect newRect, boolean visible, FocusType focusType, int angleSize, int resourceId);

    /**
     * Used to calculate the focus rectangle location.
     *
     * @param view The view to calculate focus rectangle location on (using the location
     *             property).
     * @see FocusType
     */
    public void calculateFocusRect(View view) {
        // With a null view these defaults reach applyFocusRect unchanged: an empty rectangle,
        // hidden, with a null focus type.
        Rect focusRect = new Rect();
        int angleSize = 0;
        boolean visible = false;
        FocusType focusType = null;
        int resourceId = 0;
        if (view != null) {
            visible = view.getGlobalVisibleRect(focusRect);
            if (visible) {
                int viewRealWidth = focusRect.width();
                int viewRealHeight = focusRect.height();
                int viewSizeWidth = (int) (view.getWidth() * view.getScaleX());
                int viewSizeHeight = (int) (view.getHeight() * view.getScaleY());
                // Trims a single extra pixel of the visible rectangle over the scaled size, which
                // the int cast truncates. A width of 100 at scale 1.1 gives 110, and a visible
                // width of 111 pulls right in by 1. A difference of 2 or more is left alone.
                if (viewRealWidth != viewSizeWidth && viewRealWidth - viewSizeWidth == 1) {
                    focusRect.right = focusRect.right - 1;
                }
                if (viewRealHeight != viewSizeHeight && viewRealHeight - viewSizeHeight == 1) {
                    focusRect.bottom = focusRect.bottom - 1;
                }
            }
            String tag = null;
            // The focus_type tag takes precedence over the plain view tag.
            Object viewTagObj = view.getTag(R.id.focus_type);
            if (viewTagObj != null) {
                tag = viewTagObj.toString();
            } else {
                viewTagObj = view.getTag();
                if (viewTagObj != null) {
                    tag = viewTagObj.toString();
                }
            }
            // Matching is by prefix, so a tag such as "focus_poster_big" resolves to POSTER.
            focusType = FocusType.getFocusTypeByViewTag(tag, defaultFocusType);
            if (view instanceof RoundAngleHost) {
                angleSize = ((RoundAngleHost) view).getAngleSize();
            }

            // Explicit per-side insets come from tags, and a side whose tag is null is not inset.
            // With a left value of 8, a rect starting at x = 100 starts at 108.
            if (view.getTag(R.id.focus_padding_used) != null && (boolean) view.getTag(R.id.focus_padding_used)) {
                Integer padding_left = (Integer) view.getTag(R.id.focus_padding_left);
                Integer padding_top = (Integer) view.getTag(R.id.focus_padding_top);
                Integer padding_right = (Integer) view.getTag(R.id.focus_padding_right);
                Integer padding_bottom = (Integer) view.getTag(R.id.focus_padding_bottom);
                if (padding_left != null) {
                    focusRect.left += padding_left;
                }
                if (padding_top != null) {
                    focusRect.top += padding_top;
                }
                if (padding_right != null) {
                    focusRect.right -= padding_right;
                }
                if (padding_bottom != null) {
                    focusRect.bottom -= padding_bottom;
                }
            } else {
                //  如果View的背景是9图, 则聚焦框需要考虑背景图的padding值
                Drawable drawable = view.getBackground();
                // A nine-patch background, either directly or as the current state of a
                // StateListDrawable, makes the view's own padding shrink the rectangle.
                if ((drawable instanceof NinePatchDrawable) || ((drawable instanceof StateListDrawable) && (drawable.getCurrent() instanceof NinePatchDrawable))) {
                    focusRect.left += view.getPaddingLeft();
                    focusRect.top += view.getPaddingTop();
                    focusRect.right -= view.getPaddingRight();
                    focusRect.bottom -= view.getPaddingBottom();
                }
            }
            if (focusType == FocusType.CUSTOME) {
                Integer res = (Integer) view.getTag(R.id.focus_resource);
                // Only CUSTOME looks up a resource; every other type passes 0.
                resourceId = res != null ? res.intValue() : defaultResource;
            }
        }
        applyFocusRect(focusRect, visible, focusType, angleSize, resourceId);
    }

    /**
     * Shows the focus rectangle.
     */
    public void showFocus() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Hides the focus rectangle.
     */
    public void hideFocus() {
        // INVISIBLE rather than GONE, so this view keeps its size and layout while hidden.
        setVisibility(View.INVISIBLE);
    }

    protected void registerListeners() {
        // 先注销listener，避免两次重复注册
        unregisterListeners();
        if (observedView == null) {
            return;
        }
        // Both listeners go on the observed view's tree, not this view's, so focus anywhere in
        // that tree is seen.
        ViewTreeObserver vto = observedView.getViewTreeObserver();
        vto.addOnGlobalFocusChangeListener(this);
        vto.addOnGlobalLayoutListener(this);
    }

    /**
     * 注销监听ViewTree上发送的焦点及布局变化事件
     */
    protected void unregisterListeners() {
        if (observedView != null) {
            observedView.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
            ViewUtil.removeOnGlobalLayoutListener(observedView, this);
        }
    }

    /**
     * Returns the current focussed view.
     *
     * @return The current focussed view (or null if none available).
     */
    public View getFocusedView() {
        if (focusedViewRef != null) {
            return focusedViewRef.get();
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attachment, so a detached highlight receives no focus or layout
        // callbacks.
        registerListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (!focusAutoMove) {
            return;
        }
        // Cleared so that the refresh below measures the new target instead of re-applying a stale
        // rectangle.
        pendingRect = null;
        if (newFocus instanceof AbsListView) {
            AbsListView lsv = (AbsListView) newFocus;
            // A list or spinner highlights its selected item. The call re-enters this method with
            // that item, which reaches the else branch; a null selection clears the target.
            setFocusView(lsv.getSelectedView());
        } else if (newFocus instanceof AbsSpinner) {
            AbsSpinner spn = (AbsSpinner) newFocus;
            setFocusView(spn.getSelectedView());
        } else {
            // A view is kept only if the lookup on it returns this instance, and scroll containers
            // and adapter views are excluded. Otherwise the target is cleared, and
            // calculateFocusRect(null) hides the highlight.
            if (newFocus != null && FocusViewUtil.findFocusViewOfContainer(newFocus) == this
                    && !(newFocus instanceof HorizontalScrollView) && !(newFocus instanceof ScrollView)
                    && !(newFocus instanceof AdapterView)) {
                focusedViewRef = new WeakReference<View>(newFocus);
            } else {
                focusedViewRef = null;
            }
            refreshFocusView();
        }
    }

    @Override
    public void onGlobalLayout() {
        ViewParent parent = getParent();
        if (parent instanceof View) {
            // Re-reads the current focus from the parent after every layout pass, so the highlight
            // follows views that move without a focus change.
            View newFocus = ((View) parent).findFocus();
            onGlobalFocusChanged(getFocusedView(), newFocus);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change can shift this view's on-screen origin, which the local rectangle depends
        // on.
        refreshFocusView();
    }

    public void setFocusAutoMove(boolean focusAutoMove) {
        this.focusAutoMove = focusAutoMove;
    }

    public void setFocusView(View newFocus) {
        onGlobalFocusChanged(getFocusedView(), newFocus);
    }

    /**
     * Invisible child whose bounds track the focus rectangle set by setFocusBounds.
     */
    private class LayoutSizeView extends View {

        public LayoutSizeView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(
                int widthMeasureSpec, int heightMeasureSpec) {
            final ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Non-positive sizes, including the initial 0 by 0, fall back to default measuring.
            if (layoutParams == null || layoutParams.width <= 0 || layoutParams.height <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // use the layout params' size exactly
                setMeasuredDimension(
                        MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY));
            }
        }
    }

    /**
     * Enum representing the different types of focus rectangle (used to select which style of
     * focus to display, e.g. poster, text etc..)
     */
    public enum FocusType {
        /**
         * getFocusTypeByViewTag returns the first constant in this order whose tag is a prefix of
         * the view's tag.
         */
        POSTER("focus_poster"), NORMAL("focus_normal"), TEXT("focus_text"), ICON("focus_icon"), TAB_VIEW("focus_tab_view"), NONE("focus_none"), CUSTOME("focus_custom");
        String viewTag;

        FocusType(String viewTag) {
            this.viewTag = viewTag;
        }

        public static FocusType getFocusTypeByViewTag(Object viewTag, FocusType defaultFocusType) {
            if (viewTag != null) {
                String tag = viewTag.toString();
                for (FocusType focusType : values()) {
                    if (tag.startsWith(focusType.viewTag)) {
                        return focusType;
                    }
                }
            }
            return defaultFocusType;
        }

        public String getViewTag() {
            return viewTag;
        }

        /**
         * Changes the tag on the shared constant for all callers; the static String copies in
         * AbsFocusView keep their old values.
         */
        public void setViewTag(String viewTag) {
            this.viewTag = viewTag;
        }
    }
}
