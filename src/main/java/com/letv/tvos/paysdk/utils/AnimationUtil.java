/*
 * Plays a focus zoom animation on a view by choosing the zoom direction and passing the scale and
 * the default duration to AnimUtils.startScaleAnim.
 */
package com.letv.tvos.paysdk.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

import com.letv.commons.utils.AnimUtils;

public class AnimationUtil {

    /**
     * 焦点放大/还原动画
     * @param type 0 放大到 scale, 1 从 scale 还原
     */
    public static AnimatorSet setScaleAnimation(View view, float scale, int type, Animator.AnimatorListener listener) {
        // Only 0 zooms in, and every other value of type is treated like 1.
        int animType = type == 0 ? AnimUtils.AnimType.ZOOM_IN.getValue() : AnimUtils.AnimType.ZOOM_OUT.getValue();
        return AnimUtils.startScaleAnim(view, animType, scale, AnimUtils.SCALE_DURATION_DEFAULT, listener);
    }
}
