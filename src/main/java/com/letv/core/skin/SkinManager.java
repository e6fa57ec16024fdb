/*
 * Holds the current Skin in a static field for the whole process, with a plain getter and setter
 * and no synchronization.
 */
package com.letv.core.skin;

/**
 * 当前皮肤，未设置时为null
 */
public class SkinManager {

    private static Skin currentSkin;

    public static Skin getCurrentSkin() {
        return currentSkin;
    }

    public static void setCurrentSkin(Skin skin) {
        currentSkin = skin;
    }
}
