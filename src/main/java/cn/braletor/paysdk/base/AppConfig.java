package cn.braletor.paysdk.base;

import android.content.Context;

/**
 * 应用与终端信息, 由 SdkCore 初始化时填写 (SdkCore.epgId / termId 即是这里的字段)
 */
public class AppConfig {
    /**
     * Set in SdkCore.init. The other fields are filled by the config and terminal replies.
     */
    public static Context appContext;
    public static int epgId;
    public static String termId = "";
    public static boolean isYoukuBuy;
}
