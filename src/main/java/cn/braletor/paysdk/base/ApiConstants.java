package cn.braletor.paysdk.base;

/**
 * 用户中心地址, 随服务端配置下发 (SdkCore.loadServerConfig)
 */
public class ApiConstants {
    /**
     * Empty until loadServerConfig succeeds, and null if the config has no userApi.
     */
    public static String userApi = "";
}
