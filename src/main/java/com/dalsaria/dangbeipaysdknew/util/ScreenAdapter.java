/*
 * Scales design-space pixel values to the real screen by the ratio of screen size to DesignSize.
 * init must run first with an Activity to record the display size in static fields. Until then
 * both fields are 0, and every scale method returns 0.
 */
package com.dalsaria.dangbeipaysdknew.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenAdapter {

    private static int screenWidth;

    private static int screenHeight;

    public static void init(Activity activity) {

        DisplayMetrics dm = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        ScreenAdapter.screenWidth = dm.widthPixels;

        ScreenAdapter.screenHeight = dm.heightPixels;

        // 将不完整的屏幕高度修正为标准高度
        if (screenHeight == 672) {

            screenHeight = 720;

        } else if (screenHeight == 1008) {

            screenHeight = 1080;

        }

    }

    public static int scaleWidth(int width) {

        // Multiplying before dividing keeps precision in integer math, and the result is truncated
        // toward zero.
        int result = ScreenAdapter.screenWidth * width / DesignSize.designWidth;

        result = ScreenAdapter.screenWidth * width / DesignSize.designWidth;

        return result;

    }

    public static int scaleHeight(int height) {

        int result = ScreenAdapter.screenHeight * height / DesignSize.designHeight;

        return result;

    }

    public static int scaleMin(int size) {

        // Using the smaller side of both the screen and the design gives one factor for both axes.
        // For example, on a 1920x1080 screen the numerator uses 1080.
        int result = Math.min(ScreenAdapter.screenWidth, ScreenAdapter.screenHeight) *
                size / Math.min(DesignSize.designWidth, DesignSize.designHeight);

        return result;

    }

}
