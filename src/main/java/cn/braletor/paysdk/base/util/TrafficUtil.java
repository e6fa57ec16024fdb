/*
 * Estimates download speed in KB per second from received-byte counters. The previous reading is
 * kept in static fields shared by every caller.
 */
package cn.braletor.paysdk.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.TrafficStats;

public class TrafficUtil {

    private static long lastRxKb = 0;
    private static long lastTimeMillis = 0;


    public static long getTotalRxKb(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        long rxBytes = TrafficStats.getUidRxBytes(applicationInfo.uid);
        // Returns 0 when per-app statistics are unsupported; otherwise it returns the device-wide
        // received total in whole KB.
        return rxBytes == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
    }


    /**
     * Speed is the KB difference since the last call, scaled from milliseconds to seconds: 5000 KB
     * over 2000 ms gives 1000 × 5000 / 2000 = 2500. On the first call both stored fields are still
     * zero.
     */
    public static long getRxSpeed(Context context) {
        long currentRxKb = getTotalRxKb(context);
        long currentTimeMillis = System.currentTimeMillis();

        long deltaTimeMillis = currentTimeMillis - lastTimeMillis;

        long rxSpeed = 0;

        // A second call within the same millisecond returns 0 and leaves the stored reading
        // unchanged.
        if (deltaTimeMillis == 0) {
            return 0;
        }

        if (currentTimeMillis - lastTimeMillis != 0) {
            try {
                rxSpeed = 1000 * (currentRxKb - lastRxKb) / (currentTimeMillis - lastTimeMillis);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        lastTimeMillis = currentTimeMillis;
        lastRxKb = currentRxKb;

        return rxSpeed;
    }

}
