/*
 * Stores a server timestamp and the boot-clock reading at which it arrived, and extrapolates the
 * current server time from the boot time elapsed since then. Both fields start at -1, meaning
 * unset. Their accessors are synchronized, so the worker and UI threads read consistent values.
 */
package com.letv.core.timer;

import android.os.SystemClock;

public class TimeSync {
    private long serverTime = -1;
    private long localElapsed = -1;

    /*
     * Milliseconds since boot, including time spent in deep sleep.
     */
    public static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public synchronized long getServerTime() {
        return serverTime;
    }

    public synchronized void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public synchronized long getLocalElapsed() {
        return localElapsed;
    }

    public synchronized void setLocalElapsed(long localElapsed) {
        this.localElapsed = localElapsed;
    }

    protected synchronized boolean isSynced() {
        return serverTime != -1 && localElapsed != -1;
    }

    /**
     * 获取预测时间
     */
    public long getEstimatedTime() {
        if (isSynced()) {
            // For example, server time 1,000,200 recorded at elapsed 50,000 gives 1,003,200 at
            // elapsed 53,000.
            return (getServerTime() + elapsedRealtime()) - getLocalElapsed();
        }
        return 0;
    }

    /**
     * 该方法同样优先使用远程注入
     */
    public long getTimeMillis() {
        if (isSynced()) {
            return getEstimatedTime();
        }
        // Falls back to the device wall clock until a sync is recorded.
        return System.currentTimeMillis();
    }

}
