package com.alibaba.sdk.android.app;

import android.content.Context;

import com.alibaba.sdk.android.registry.ServiceRegistration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SDK的运行环境与服务注册表
 */
public class AppContext {
    private final Context androidContext;
    private final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<Class<?>, Object>();

    public AppContext(Context androidContext) {
        this.androidContext = androidContext;
    }

    public Context getAndroidContext() {
        return androidContext;
    }

    /**
     * 以给出的各接口注册服务
     */
    public ServiceRegistration registerService(final Class<?>[] types, final Object service, Map<String, String> properties) {
        for (Class<?> type : types) {
            services.put(type, service);
        }
        return new ServiceRegistration() {
            @Override
            public void unregister() {
                for (Class<?> type : types) {
                    services.remove(type, service);
                }
            }
        };
    }

    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
