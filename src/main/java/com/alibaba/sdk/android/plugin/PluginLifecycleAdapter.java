package com.alibaba.sdk.android.plugin;

import com.alibaba.sdk.android.app.AppContext;

/**
 * 插件的生命周期
 */
public interface PluginLifecycleAdapter {

    void start(AppContext appContext, PluginContext pluginContext);

    void stop(AppContext appContext, PluginContext pluginContext);
}
