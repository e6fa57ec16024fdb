/*
 * Release hook for the core library that only delegates to TimerUtils.stopAllTimer and keeps no
 * state of its own.
 */
package com.letv.core.manager;

import com.letv.core.utils.TimerUtils;

/**
 * core库的全局资源
 */
public class CoreManager {

    /**
     * 释放：停止定时器线程
     */
    public static void release() {
        TimerUtils.stopAllTimer();
    }
}
