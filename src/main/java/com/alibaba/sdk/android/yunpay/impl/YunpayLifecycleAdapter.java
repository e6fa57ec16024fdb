/*
 * Plugin lifecycle hooks for the payment service: start runs a YunpayStartTask with the Android
 * context, builds the service through YunpayServiceFactory, and registers it under YunpayService
 * with the property "$isv_scope$" set to "true". The ServiceRegistration kept in a field is the
 * only state linking start to stop.
 */
package com.alibaba.sdk.android.yunpay.impl;

import com.alibaba.sdk.android.app.AppContext;
import com.alibaba.sdk.android.plugin.PluginContext;
import com.alibaba.sdk.android.plugin.PluginLifecycleAdapter;
import com.alibaba.sdk.android.registry.ServiceRegistration;
import com.alibaba.sdk.android.yunpay.YunpayService;
import com.alibaba.sdk.android.yunpay.a.YunpayStartTask;

import java.util.Collections;

public class YunpayLifecycleAdapter implements PluginLifecycleAdapter {

    private ServiceRegistration serviceRegistration;
    
    @Override
    public void start(AppContext context, PluginContext pluginContext) {
        new YunpayStartTask(context.getAndroidContext()).execute();
        YunpayServiceFactory yunpayVersionServiceDummy = new YunpayServiceFactory(context.getAndroidContext());
        this.serviceRegistration = context.registerService(new Class<?>[]{YunpayService.class}, yunpayVersionServiceDummy.createService(), Collections.singletonMap("$isv_scope$", "true"));
    }

    @Override
    public void stop(AppContext appContext, PluginContext pluginContext) {
        // The registration is null if start never ran, so calling stop before start does nothing.
        if (this.serviceRegistration != null) {
            this.serviceRegistration.unregister();
        }
    }

}
