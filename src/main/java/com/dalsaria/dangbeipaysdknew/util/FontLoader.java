/*
 * Provides one shared instance, created lazily by the nested holder class on the first getInstance
 * call, that loads Typefaces from app assets.
 */
package com.dalsaria.dangbeipaysdknew.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class FontLoader {
    private static final String EMPTY = "";

    public static FontLoader getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private FontLoader() {

    }

    /**
     * Any failure, such as a missing or unreadable asset, yields null, so callers must null-check
     * the result.
     */
    public Typeface createTypeface(AssetManager am, String path) {
        Typeface tf = null;
        try {
            tf = Typeface.createFromAsset(am, path);

        } catch (Throwable tr) {
            tf = null;
        }

        return tf;
    }

    public static class InstanceHolder{
        private static FontLoader INSTANCE = new FontLoader();
    }

}
