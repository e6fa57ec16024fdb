/*
 * Paints a nine-patch shadow frame around a target view, and offers helpers to show, fade in and
 * hide that frame. animateTo reads the target's screen bounds and grows them by offset and spread.
 * It then subtracts the parent's screen position and stores the result as the frame rectangle,
 * which onDraw stretches the nine-patch over. While a ShadowGeometry is set, onDraw instead
 * interpolates the rectangle over seven frames with sine easing, invalidating itself after each
 * step. Without one, onDraw draws the stored rectangle.
 */
package com.letv.tvos.paysdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.letv.tvos.paysdk.utils.ResUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 微方块聚焦View
 * 
 */
public class FocusViewOnDraw extends View {

    /**
     * The parent's screen position, refilled on each animateTo. It stays (0,0) when the parent is
     * not a ViewGroup.
     */
    private int[] parentLocation;

    private FocusCallback callback;

    /**
     * Pixels the frame extends past the target on every side. It is 40 until setNinePatch replaces
     * it.
     */
    private int spread = 40;
    /**
     * onDraw increments frame once per draw, and interpolation runs only while frame is between 1
     * and frameCount.
     */
    private int frame, frameCount;// 为模拟动画设置

    /**
     * The current frame rectangle in parent-relative pixels. All four values are 0 until the first
     * animateTo, so the nine-patch is drawn into an empty rect.
     */
    private int rectLeft, rectTop, rectRight, rectBottom;
    /**
     * Set only when a bitmap is decoded. They size the starting rect in the centred animation
     * branch.
     */
    private int ninePatchWidth, ninePatchHeight;
    /**
     * Zero by default. See setOffset for how its sign changes the frame.
     */
    private int offset;
    private NinePatch ninePatch;
    /**
     * The start point and deltas for interpolation. Null means onDraw draws the stored rectangle
     * unchanged.
     */
    private ShadowGeometry shadowGeometry;
    private Map<Integer, NinePatch> ninePatchCache;

    public FocusViewOnDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameCount = 7;
        rectRight = 0;
        rectBottom = 0;
        rectLeft = 0;
        rectTop = 0;
        frame = 0;
        loadNinePatch(context);
    }

    public FocusViewOnDraw(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        frameCount = 7;
        rectRight = 0;
        rectBottom = 0;
        rectLeft = 0;
        rectTop = 0;
        frame = 0;
        loadNinePatch(context);
    }

    /**
     * Finds the background_shadow drawable by name. The cache map belongs to this instance and is
     * created here, so at construction it is empty and the bitmap is decoded. Any exception is
     * printed and leaves ninePatch unset.
     */
    private void loadNinePatch(Context context) {
        int resId = ResUtil.getDrawableId(context, "background_shadow");
        try {
            if (ninePatchCache == null) {
                ninePatchCache = new HashMap<Integer, NinePatch>();
            }

            if (ninePatchCache.containsKey(resId)) {
                ninePatch = ninePatchCache.get(resId);

            } else {
                Bitmap mStretchableBitmap = BitmapFactory.decodeResource(getResources(), resId);
                ninePatchWidth = mStretchableBitmap.getWidth();
                ninePatchHeight = mStretchableBitmap.getHeight();
                ninePatch = new NinePatch(mStretchableBitmap, mStretchableBitmap.getNinePatchChunk(), null);
                ninePatchCache.put(resId, ninePatch);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A transparent background leaves only the nine-patch visible.
        setBackgroundColor(Color.TRANSPARENT);

    }

    public final void show() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    /** 淡入显示 */
    public final void showAnimated() {
        // Alpha is set to 0 before the view is made visible, so the fade to opaque over 200 ms
        // starts from fully transparent.
        setAlpha(0f);
        show();
        animate().alpha(1f).setDuration(200).start();
    }

    /**
     * A positive offset enlarges the frame by that many pixels on each side. Zero or a negative
     * value only adds the offset to the height, so a negative value shrinks it.
     */
    public final void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Decodes the given resource as the new nine-patch, updates the bitmap size fields and the
     * spread, and drops the cache map.
     */
    public final void setNinePatch(int ninePatchId, int spread) {
        if (ninePatchCache != null) {
            ninePatchCache.clear();
            ninePatchCache = null;
        }
        Bitmap mStretchableBitmap = BitmapFactory.decodeResource(getResources(), ninePatchId);
        ninePatchWidth = mStretchableBitmap.getWidth();
        ninePatchHeight = mStretchableBitmap.getHeight();
        ninePatch = new NinePatch(mStretchableBitmap, mStretchableBitmap.getNinePatchChunk(), null);
        this.spread = spread;
    }

    public final void animateTo(View v, int flag) {
        if (null == v)
            return;
        int[] clocation = new int[2];
        int[] location = null;
        // clocation starts as the target's screen top-left corner, and location as its width and
        // height.
        v.getLocationOnScreen(clocation);
        location = new int[2];
        location[0] = v.getWidth();
        location[1] = v.getHeight();

        if (location == null) {
            location = new int[2];
            location[0] = rectRight - rectLeft;
            location[1] = rectBottom - rectTop;
        }

        if (offset > 0) {
            clocation[0] -= offset;
            clocation[1] -= offset;
            location[0] += 2 * offset;
            location[1] += 2 * offset;
        } else {
            location[1] = location[1] + offset;
        }
        parentLocation = new int[2];
        if ((this.getParent() != null) && (this.getParent() instanceof ViewGroup)) {
            ViewGroup parent = (ViewGroup) getParent();
            parent.getLocationOnScreen(parentLocation);
        }

        // Worked example: a 200x100 target at screen (300,150), offset 0, parent at screen (0,50)
        // and spread 40 give clocation (260,60) and size 280x180.
        clocation[0] -= parentLocation[0];
        clocation[1] -= parentLocation[1];
        clocation[0] -= spread;
        clocation[1] -= spread;
        location[0] += 2 * spread;
        location[1] += 2 * spread;

        if (this.callback != null) {
            FocusCallback current = this.callback;
        }

        // the animation mode is fixed to direct placement; the flag is not consulted
        switch (2) {
            // The centred branch starts from a nine-patch-sized rect centred on the target and
            // grows it to the full size. The parity checks round the half sizes.
            case 1:
                frame = 0;
                shadowGeometry = new ShadowGeometry();
                int widthPadding = location[0];
                if (widthPadding % 2 == 0) {
                    widthPadding /= 2;
                } else {
                    widthPadding++;
                    widthPadding /= 2;
                }
                shadowGeometry.xDelta = (int) -widthPadding + (ninePatchWidth % 2 == 0 ? ninePatchWidth / 2
                        : (ninePatchWidth + 1) / 2);
                int heightPadding = location[1];
                if (heightPadding % 2 == 0) {
                    heightPadding /= 2;
                } else {
                    heightPadding++;
                    heightPadding /= 2;
                }
                shadowGeometry.yDelta = (int) -heightPadding + (ninePatchHeight % 2 == 0 ? ninePatchHeight / 2
                        : (ninePatchHeight + 1) / 2);
                shadowGeometry.widthDelta = location[0] - ninePatchWidth;
                shadowGeometry.heightDelta = location[1] - ninePatchHeight;

                shadowGeometry.baseX = clocation[0]
                        + (location[0] % 2 == 0 ? location[0] / 2 : (location[0] - 1) / 2)
                        - (ninePatchWidth % 2 == 0 ? ninePatchWidth / 2 : (ninePatchWidth - 1) / 2);
                shadowGeometry.baseY = clocation[1]
                        + (location[1] % 2 == 0 ? location[1] / 2 : (location[1] - 1) / 2)
                        - (ninePatchHeight % 2 == 0 ? ninePatchHeight / 2 : (ninePatchHeight - 1) / 2);
                shadowGeometry.heightPadding = ninePatchHeight;
                shadowGeometry.widthPadding = ninePatchWidth;
                break;
            // This branch moves from the current rectangle. The deltas are the target's position
            // and size minus the current ones.
            case 0:
                frame = 0;
                shadowGeometry = new ShadowGeometry();
                shadowGeometry.xDelta = clocation[0] - rectLeft;
                shadowGeometry.yDelta = clocation[1] - rectTop;
                shadowGeometry.widthDelta = location[0] - (rectRight - rectLeft);
                shadowGeometry.heightDelta = location[1] - (rectBottom - rectTop);
                shadowGeometry.baseX = rectLeft;
                shadowGeometry.baseY = rectTop;
                shadowGeometry.heightPadding = rectBottom - rectTop;
                shadowGeometry.widthPadding = rectRight - rectLeft;
                break;
            // Stores the target rectangle directly. Clearing shadowGeometry makes onDraw skip
            // interpolation.
            default:
                rectLeft = clocation[0];
                rectRight = rectLeft + location[0];
                rectTop = clocation[1];
                rectBottom = rectTop + location[1];
                shadowGeometry = null;
        }

        // Triggers the onDraw that paints the frame at its new rectangle.
        invalidate();
    }

    public final void hide() {
        if (getVisibility() == View.VISIBLE)
            setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // frame keeps counting on every draw, including draws with no geometry.
        frame++;
        if (frame > frameCount || shadowGeometry == null) {
            if (callback != null && frame > frameCount) {
                FocusCallback current = callback;
            }
        } else {
            // The progress factor sin(pi/(2*frameCount)*frame) rises from about 0.22 at frame 1 to
            // 1 at frame 7, easing out. Each step invalidates to request the next frame, until
            // frame passes 7.
            rectLeft = shadowGeometry.baseX
                    + (int) (shadowGeometry.xDelta * Math.sin(Math.PI / (frameCount << 1) * frame));
            rectTop = shadowGeometry.baseY
                    + (int) (shadowGeometry.yDelta * Math.sin(Math.PI / (frameCount << 1) * frame));
            rectBottom = rectTop
                    + (int) (shadowGeometry.heightDelta * Math.sin(Math.PI / (frameCount << 1) * frame))
                    + shadowGeometry.heightPadding;
            rectRight = rectLeft
                    + (int) (shadowGeometry.widthDelta * Math.sin(Math.PI / (frameCount << 1) * frame))
                    + shadowGeometry.widthPadding;
            invalidate();
        }
        // A new Rect is allocated on each draw, and the nine-patch is stretched to fill it.
        Rect rect = new Rect(rectLeft, rectTop, rectRight, rectBottom);
        ninePatch.draw(canvas, rect);
    }

}
