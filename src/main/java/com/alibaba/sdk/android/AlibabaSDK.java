package com.alibaba.sdk.android;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.app.AppContext;
import com.alibaba.sdk.android.plugin.PluginContext;
import com.alibaba.sdk.android.plugin.PluginLifecycleAdapter;

/**
 * OneSDK入口：init启动各插件，插件把服务注册到AppContext，getService按接口取服务
 */
public class AlibabaSDK {
    private static final String TAG = "AlibabaSDK";

    /** 随SDK打包的插件 */
    private static final String[] PLUGINS = {"com.alibaba.sdk.android.yunpay.impl.YunpayLifecycleAdapter"};

    private static AppContext appContext;

    public static synchronized void init(Context context) {
        if (appContext != null) {
            return;
        }
        appContext = new AppContext(context.getApplicationContext());
        for (String plugin : PLUGINS) {
            try {
                PluginLifecycleAdapter adapter = (PluginLifecycleAdapter) Class.forName(plugin).newInstance();
                adapter.start(appContext, new PluginContext());
            } catch (Exception e) {
                Log.e(TAG, "start plugin " + plugin + " failed", e);
            }
        }
    }

    /**
     * @return 已注册的服务，未初始化或无此服务时为null
     */
    public static <T> T getService(Class<T> serviceClass) {
        AppContext context = appContext;
        return context == null ? null : context.getService(serviceClass);
    }
}
