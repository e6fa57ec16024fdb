/*
 * Null-tolerant string checks that treat the literal text "null", in any letter case, as empty.
 */
package com.letv.coresdk.utils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        // True for null, for "", and for "null", "NULL" or "Null"; the null check comes first so
        // toUpperCase is never called on null.
        return str == null || "".equals(str) || "NULL".equals(str.toUpperCase());
    }

    public static String maskNull(String value) {
        // Returns "" for any input isEmpty accepts and the value unchanged otherwise, so the
        // result is never null.
        return (StringUtils.isEmpty(value) || "NULL".equals(value.toUpperCase())) ? "" : value;
    }
}
