/*
 * Static string helpers: a null-or-empty test and a 31-multiplier character hash.
 */
package com.selvarel.util;

public class StringUtils2 {

    public static boolean isEmpty(String src) {
        if (src == null || src.length() <= 0) {
            return true;
        }
        return false;
    }


    /**
     * Same recurrence as String.hashCode: "ab" gives 31*97+98 = 3105; overflow wraps, and null
     * throws.
     */
    public static int computeHash(String data) {
        int h = 0;
        if (data.length() > 0) {
            char val[] = data.toCharArray();
            for (int i = 0; i < val.length; ++i) {
                h = 31 * h + val[i];
            }

        }
        return h;
    }

}
