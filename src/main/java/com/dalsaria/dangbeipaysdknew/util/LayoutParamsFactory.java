/*
 * Builds RelativeLayout params from design-space coordinates and sizes. It scales them to the
 * current screen through ScreenAdapter and places the view by its left and top margins.
 */
package com.dalsaria.dangbeipaysdknew.util;

import android.widget.RelativeLayout;

public class LayoutParamsFactory {

    public static RelativeLayout.LayoutParams createLayoutParams(
            int x, int y, int w, int h, boolean bWidthHeightIsMinType) {

        int p_nX = ScreenAdapter.scaleWidth(x);
        int p_nY = ScreenAdapter.scaleHeight(y);
        int p_nWidth = 0;
        int p_nHeight = 0;

        // -1 表示 WRAP_CONTENT，-2 表示 MATCH_PARENT
        if (w == -1) {
            p_nWidth = -2;
        } else if (w == -2) {
            p_nWidth = -1;
        } else {
            // With the flag set, both sides use scaleMin's single factor, so a square design box
            // stays square. Otherwise width and height scale by separate factors and may stretch.
            p_nWidth = bWidthHeightIsMinType ? ScreenAdapter
                    .scaleMin(w) : ScreenAdapter.scaleWidth(w);
        }

        if (h == -1) {
            p_nHeight = -2;
        } else if (h == -2) {
            p_nHeight = -1;
        } else {
            p_nHeight = bWidthHeightIsMinType ? ScreenAdapter
                    .scaleMin(h) : ScreenAdapter.scaleHeight(h);
        }

        RelativeLayout.LayoutParams layoutPrama = new RelativeLayout.LayoutParams(
                p_nWidth, p_nHeight);

        // Position comes only from the left and top margins; the right and bottom margins stay 0.
        layoutPrama.setMargins(p_nX, p_nY, 0, 0);

        return layoutPrama;
    }
}
