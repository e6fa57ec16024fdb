package com.letv.tvos.paysdk;

public class DebugConfig {
    /** 为 true 时请求测试服务器 */
    public static boolean isDebug = false;
}
