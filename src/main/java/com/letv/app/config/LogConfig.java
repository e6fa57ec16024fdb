package com.letv.app.config;

import android.util.Log;

/**
 * 日志配置
 */
public final class LogConfig {

    /** 最低输出级别 */
    public static int logLevel = Log.DEBUG;
}
