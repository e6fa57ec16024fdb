/*
 * Both strings are computed from the current time once, when the interface is first initialised.
 */
package com.letv.app.log;

public interface LogConstants {
    final String dateSuffix = DateUtil.format2("yyyyMMdd");
    public static final String bannerText = "**********LETV_SUPER_TV" + DateUtil.format2("yyyy-MM-dd HH:mm:ss") + "**********";
}
