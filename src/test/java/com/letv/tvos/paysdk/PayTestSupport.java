/*
 * Readies the pay SDK for a test: the store's two base URLs go into system properties, StatsConfig
 * gets the stats server's URL, and PaySdk is initialised with app-key-1. Call start before any SDK
 * entry point.
 */
package com.letv.tvos.paysdk;

import android.content.Context;

import com.letv.tvos.statistics.util.StatsConfig;

import java.io.IOException;

import stubs.server.LetvStatsServer;
import stubs.server.LetvStoreServer;

/** Points the pay SDK and its statistics at the local stand-ins. */
public final class PayTestSupport {
    /**
     * Static and created on the first start only, so every later start in the same JVM reuses this
     * stats server.
     */
    private static LetvStatsServer stats;

    public static LetvStoreServer start(Context context) throws IOException {
        LetvStoreServer store = LetvStoreServer.shared();
        // The URLs are set before PaySdk.init runs, so the SDK finds them in place during init.
        System.setProperty("letv.paysdk.hades.url", store.hadesUrl());
        System.setProperty("letv.paysdk.gc.url", store.gcUrl());
        if (stats == null) {
            stats = new LetvStatsServer();
        }
        StatsConfig.serverUrl = stats.url();
        PaySdk.init(context, "app-key-1");
        return store;
    }
}
