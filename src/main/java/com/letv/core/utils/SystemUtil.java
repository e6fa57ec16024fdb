/*
 * Reads an Android system property through the platform SystemProperties class, with "" for an
 * unset key.
 */
package com.letv.core.utils;

import android.os.SystemProperties;

/**
 * 系统属性
 */
public class SystemUtil {

    /**
     * @return 系统属性值，未设置时为""
     */
    public static String getSystemProperty(String key) {
        return SystemProperties.get(key, "");
    }
}
