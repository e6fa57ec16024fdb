/*
 * Treats a string as blank when it is null, empty, entirely whitespace, or the word null in any
 * letter case.
 */
package com.letv.app.util;

/**
 * 封装对字符串的常用操作
 *
 */
public final class StringUtil2 {

    public static boolean isBlankOrNull(String str) {
        boolean isBlankOrNull = false;
        if (str != null) {
            int nLength = str.length();
            if (nLength == 0) {
                isBlankOrNull = true;
            } else {

                // The flag is set only if the loop reaches the last index without meeting a
                // non-whitespace character; for " a " the loop breaks at index 1.
                for (int i = 0; i < nLength; i++) {
                    if (!Character.isWhitespace(str.charAt(i))) {
                        break;
                    }

                    if (i == nLength - 1) {
                        isBlankOrNull = true;
                    }
                }
            }
        } else {
            isBlankOrNull = true;
        }
        if (isBlankOrNull) {
            return true;
        }
        // This point is reached only for a non-null string, so "NULL" or "Null" also count as
        // blank.
        if (str.equalsIgnoreCase("null")) {
            return true;
        }
        return false;
    }
}
