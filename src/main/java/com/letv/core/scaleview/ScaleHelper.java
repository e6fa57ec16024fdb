/*
 * Scales sizes, margins, padding and text from a 1280x720 dp design to the real screen. A lazily
 * created singleton computes a width factor and a height factor once from the system display
 * metrics. The scale methods apply these factors to single values, and scaleView walks a view tree
 * recursively. scaledViews remembers processed views so any later call on the same view returns
 * without rescaling it.
 */
package com.letv.core.scaleview;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 按屏幕尺寸缩放：界面按1280x720dp设计，按实际屏幕宽高的比例缩放尺寸、边距和字号
 */
public class ScaleHelper {

    private static final float DESIGN_WIDTH_DP = 1280f;
    private static final float DESIGN_HEIGHT_DP = 720f;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile ScaleHelper instance;

    private final float widthScale;
    private final float heightScale;
    // 已缩放过的View，避免嵌套的缩放容器重复缩放
    private final Set<View> scaledViews = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    private ScaleHelper() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // Taking max and min makes the long side match 1280 dp and the short side 720 dp whatever
        // the orientation at creation time.
        int width = Math.max(dm.widthPixels, dm.heightPixels);
        int height = Math.min(dm.widthPixels, dm.heightPixels);
        // Example: a 1920x1080 screen at density 1.0 gives 1920/1280 = 1.5 and 1080/720 = 1.5,
        // while at density 1.5 both factors are 1.0. The metrics are read only here, so later
        // display changes are not reflected.
        widthScale = width / (DESIGN_WIDTH_DP * dm.density);
        heightScale = height / (DESIGN_HEIGHT_DP * dm.density);
    }

    public static ScaleHelper getInstance() {
        if (instance == null) {
            synchronized (ScaleHelper.class) {
                if (instance == null) {
                    instance = new ScaleHelper();
                }
            }
        }
        return instance;
    }

    public int scaleWidth(int width) {
        // Zero and negative values, including MATCH_PARENT (-1) and WRAP_CONTENT (-2), pass
        // through unchanged; positive ones never drop below 1, e.g. 1 × 0.4 rounds to 0 and
        // becomes 1.
        return width <= 0 ? width : Math.max(1, Math.round(width * widthScale));
    }

    public int scaleHeight(int height) {
        return height <= 0 ? height : Math.max(1, Math.round(height * heightScale));
    }

    public float scaleTextSize(float size) {
        // Uses the smaller of the two factors so text fits in both directions; unlike the size
        // methods it has no minimum and no rounding.
        return size * Math.min(widthScale, heightScale);
    }

    /**
     * 缩放View的内边距及其子View的大小、外边距和内边距
     */
    public synchronized void scaleView(View view) {
        // Set.add returns false for a view already present, which is what stops a repeat scale.
        if (view == null || !scaledViews.add(view)) {
            return;
        }
        view.setPadding(scaleWidth(view.getPaddingLeft()), scaleHeight(view.getPaddingTop()),
                scaleWidth(view.getPaddingRight()), scaleHeight(view.getPaddingBottom()));
        // A view not yet attached to a parent may have null LayoutParams; then only its padding is
        // scaled.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = scaleWidth(lp.width);
            lp.height = scaleHeight(lp.height);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(scaleWidth(mlp.leftMargin), scaleHeight(mlp.topMargin),
                        scaleWidth(mlp.rightMargin), scaleHeight(mlp.bottomMargin));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are scaled depth-first through the same method, so any child that was
            // already scaled on its own is skipped along with its subtree.
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleView(group.getChildAt(i));
            }
        }
    }
}
