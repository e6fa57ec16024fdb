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
}
