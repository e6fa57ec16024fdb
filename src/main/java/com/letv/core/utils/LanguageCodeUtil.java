/*
 * Returns Locale.getDefault().toString(), which joins language and country with an underscore, or
 * gives just the language when no country is set.
 */
package com.letv.core.utils;

import java.util.Locale;

/**
 * 系统语言
 */
public class LanguageCodeUtil {

    /**
     * 语言代码，如 zh_CN
     */
    public static String getLanguageCode() {
        return Locale.getDefault().toString();
    }
}
