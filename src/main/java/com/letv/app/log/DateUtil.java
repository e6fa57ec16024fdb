/*
 * Formats the current date and time with a caller-supplied SimpleDateFormat pattern in the
 * device's default locale.
 */
package com.letv.app.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    public static String format2(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault())
                .format(new Date());
    }
}
