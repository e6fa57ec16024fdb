/*
 * Static SDK parameters: version is fixed, userId starts as "0" and token as empty until a login
 * sets them, and the ids and shortVideoWhitelist are replaced when SdkCore.loadServerConfig
 * succeeds.
 */
package cn.braletor.paysdk.base.config;

/**
 * sdk 参数; 用户由 setUidAndToken / newUserRegisterWithLogin 设置,
 * 项目、应用、渠道参数随服务端配置下发 (SdkCore.loadServerConfig)
 */
public class SdkConfig {
    public static final String version = "1.0.0";

    public static String userId = "0";
    public static String token = "";

    public static String clientId = "";
    public static String projectId = "";
    public static String appId = "";
    public static String channelId = "";

    // 可播放短视频片段的 appKey
    public static String[] shortVideoWhitelist = new String[0];
}
