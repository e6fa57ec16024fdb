/*
 * Contract for a view drawn through RoundAngleHelper: the helper calls drawContent, with the
 * canvas already clipped whenever the corner size is positive.
 */
package com.letv.core.roundangleview;

import android.graphics.Canvas;

/**
 * 圆角View：由RoundAngleHelper裁出圆角后绘制自身内容
 */
public interface RoundAngleHost {

    int getAngleSize();

    void drawContent(Canvas canvas);
}
