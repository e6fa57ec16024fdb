/*
 * Turns epoch milliseconds into a yyyyMMdd string in the device's default time zone, so any two
 * times on the same day give equal strings.
 */
package cn.braletor.paysdk.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /**
     * 日期字符串 yyyyMMdd, 用于判断试看时间是否为当天保存
     */
    public static String format(long millis) {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(millis));
    }
}
