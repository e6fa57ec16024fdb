/*
 * Scales a view up over 300 ms to highlight it and back to normal size to remove the highlight,
 * keeping the enlarged view drawn above its neighbours.
 */
package com.jalsavan.textbooktv.utlis;

import android.os.Build;
import android.view.View;

public class AnimationUtils {

    public static void startZoomInAnimation(View target, float zoomX, float zoomY) {
        // From Lollipop on, translationZ 1 draws the view above its siblings; older versions move
        // it in front with bringToFront.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            target.animate().setDuration(300).scaleX(zoomX).scaleY(zoomY).translationZ(1f).start();
        } else {
            target.bringToFront();
            target.animate().setDuration(300).scaleX(zoomX).scaleY(zoomY).start();
        }
    }
    public static void startZoomInAnimation(View target) {
        startZoomInAnimation(target, 1.1f, 1.1f);
    }

    public static void startZoomOutAnimation(View target) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            target.animate().setDuration(300).scaleX(1f).scaleY(1f).translationZ(0f).start();
        } else {
            target.animate().setDuration(300).scaleX(1f).scaleY(1f).start();
        }
    }
}
