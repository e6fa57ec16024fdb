package com.letv.coresdk.http;

/**
 * Static switches read on every request by HttpLog and HttpRequester; logBody stays false until it
 * is set.
 */
public class HttpConfig {
    /** 是否开启http请求的日志功能 */
    public static boolean logEnabled = true;
    /** request 和 response 的log是否打印内容 */
    public static boolean logBody;

    /**
     * 设置是否打印请求及响应等的log信息
     * 
     * @param isLogEnabled
     *            true：开启 false：关闭
     */
    public static void setLogEnabled(boolean isLogEnabled) {
        logEnabled = isLogEnabled;
    }
}
