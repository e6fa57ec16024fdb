/*
 * Converts dp to pixels by display density, rounding to the nearest pixel, e.g. 11 dp at density
 * 1.5 gives (int)(16.5 + 0.5) = 17.
 */
package cn.braletor.paysdk.base.util;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtil2 {

    public static int dip2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
