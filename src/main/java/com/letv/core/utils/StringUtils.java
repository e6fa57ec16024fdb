/*
 * Three emptiness checks of different strictness: equalsNull delegates to StringUtil2, isBlank
 * trims, and isStringEmpty looks only at length.
 */
package com.letv.core.utils;

import com.letv.app.util.StringUtil2;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 为null、空白或"null"
     */
    public static boolean equalsNull(String str) {
        return StringUtil2.isBlankOrNull(str);
    }

    /**
     * 为null或只有空白
     */
    public static boolean isBlank(String str) {
        // trim strips every character up to U+0020, so "  \t" is blank, while isStringEmpty
        // returns false for it.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 为null或长度为0
     */
    public static boolean isStringEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
