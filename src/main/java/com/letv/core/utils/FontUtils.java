/*
 * Loads Typeface objects from the application's assets once per path and keeps them in a static
 * thread-safe map for reuse.
 */
package com.letv.core.utils;

import android.graphics.Typeface;

import java.util.concurrent.ConcurrentHashMap;

public class FontUtils {
    private static ConcurrentHashMap<String, Typeface> fonts = new ConcurrentHashMap<String, Typeface>();

    /**
     * 获取assets文件夹目录下的字库文件
     */
    public static Typeface getFont(String path) {
        // A null path returns null early, since ConcurrentHashMap rejects null keys.
        if (path == null){
            return null;
        }
        Typeface tf = fonts.get(path);
        if (tf == null) {
            tf = Typeface.createFromAsset(ContextProvider.getApplicationContext().getAssets(), path);
            fonts.put(path, tf);
        }
        return tf;
    }

}
