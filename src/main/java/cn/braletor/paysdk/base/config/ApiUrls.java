/*
 * Ad-service endpoints held in static fields; all five stay empty until setAdServer runs with the
 * adServer value from the server configuration.
 */
package cn.braletor.paysdk.base.config;

/**
 * 广告服务地址, 随服务端配置下发 (SdkCore.loadServerConfig)
 */
public class ApiUrls {
    public static String ADSPACE_URL = "";
    public static String AD_INFO_URL = "";
    public static String AD_LOG_URL = "";
    public static String AD_REPORT_URL = "";
    public static String CITY_CODE_URL = "";

    // 地区码, 不为空时 CIBNAd.init 即获取地区信息
    public static String cityCode = "";

    /**
     * Plain concatenation, so the trailing slash must already be part of adServer: prefix "P/"
     * gives "P/adspace", and prefix "P" would give "Padspace".
     */
    public static void setAdServer(String adServer) {
        ADSPACE_URL = adServer + "adspace";
        AD_INFO_URL = adServer + "adinfo";
        AD_LOG_URL = adServer + "log";
        AD_REPORT_URL = adServer + "report";
        CITY_CODE_URL = adServer + "citycode";
    }
}
