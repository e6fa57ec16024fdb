/*
 * Tests whether a key code equals the list key code that DevicesUtils reports for the current
 * device.
 */
package com.letv.core.utils;

public class KeyCodeAdapterUtils {
    private static final int KEYCODE_LIST_224 = 224;
    private static final int KEYCODE_LIST_225 = 225;
    private static final int KEYCODE_LIST_257 = 257;

    public static boolean isListKeyCode(int keycode) {
        return DevicesUtils.getDevice().getListKeyCode() == keycode;
    }
}
