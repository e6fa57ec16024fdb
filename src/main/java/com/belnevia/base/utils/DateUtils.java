package com.belnevia.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getCurrentDateString(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /** 秒数格式化为 mm:ss，一小时以上为 HH:mm:ss */
    public static String formatSecond(int second) {
        int hours = second / 3600;
        int minutes = second % 3600 / 60;
        int seconds = second % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }
}
