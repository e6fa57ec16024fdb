/*
 * Stand-in for Android-tv-widget's SoftKey (com.open.androidtvwidget, a source module not served by
 * Maven Central): one key of the on-screen keyboard: its key code, the label it types (empty for a
 * function key) and the text it shows.
 */
package com.open.androidtvwidget.keyboard;

import android.graphics.RectF;

public class SoftKey {

    private final int mKeyCode;
    private final String mKeyLabel;
    private final String mText;
    final RectF mRect = new RectF();

    SoftKey(int keyCode, String keyLabel, String text) {
        mKeyCode = keyCode;
        mKeyLabel = keyLabel;
        mText = text;
    }

    public int getKeyCode() {
        return mKeyCode;
    }

    public String getKeyLabel() {
        return mKeyLabel;
    }

    String getText() {
        return mText;
    }
}
