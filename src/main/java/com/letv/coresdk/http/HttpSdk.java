/*
 * Release hook for the http library that only calls shutdownPool on the DomainManagerController
 * singleton.
 */
package com.letv.coresdk.http;

import com.letv.coresdk.utils.DomainManagerController;

/**
 * http库的全局资源
 */
public class HttpSdk {

    /**
     * 释放：清空域名切换表
     */
    public static void release() {
        DomainManagerController.getInstance().shutdownPool();
    }
}
