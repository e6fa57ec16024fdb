/*
 * Fixed reference resolution of 1920 by 1080 pixels.
 */
package com.dalsaria.dangbeipaysdknew.util;

/**
 * 设计稿尺寸（界面按此分辨率设计，ScreenAdapter 按屏幕实际分辨率缩放）
 */
public class DesignSize {

    public static final int designWidth = 1920;

    public static final int designHeight = 1080;
}
