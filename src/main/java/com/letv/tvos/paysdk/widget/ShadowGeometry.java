/*
 * Plain holder of int values for a focus frame's start point, offsets, size changes and padding.
 */
package com.letv.tvos.paysdk.widget;

/** 焦点框动画的起点、位移与尺寸变化 */
class ShadowGeometry {
    int baseX;
    int baseY;
    int xDelta;
    int yDelta;
    int widthDelta;
    int heightDelta;
    int widthPadding;
    int heightPadding;
}
