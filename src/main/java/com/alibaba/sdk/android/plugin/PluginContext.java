package com.alibaba.sdk.android.plugin;

/**
 * 插件启动时的上下文
 */
public class PluginContext {
}
