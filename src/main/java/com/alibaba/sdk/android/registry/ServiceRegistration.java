package com.alibaba.sdk.android.registry;

/**
 * 一次服务注册，unregister将其撤销
 */
public interface ServiceRegistration {

    void unregister();
}
