package com.letv.tvos.paysdk;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.letv.tvos.statistics.util.StatsConfig;

import java.io.IOException;
import java.util.concurrent.Callable;

import stubs.server.LetvStatsServer;
import stubs.server.LetvStoreServer;

/** Points the pay SDK and its statistics at the local stand-ins, and waits for background replies. */
public final class PayTestSupport {
    private static LetvStatsServer stats;

    public static LetvStoreServer start(Context context) throws IOException {
        LetvStoreServer store = LetvStoreServer.shared();
        System.setProperty("letv.paysdk.hades.url", store.hadesUrl());
        System.setProperty("letv.paysdk.gc.url", store.gcUrl());
        if (stats == null) {
            stats = new LetvStatsServer();
        }
        StatsConfig.serverUrl = stats.url();
        PaySdk.init(context, "app-key-1");
        return store;
    }

    /** Runs the main looper until the condition holds (replies come from background threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        shadowOf(getMainLooper()).idle();
    }
}
