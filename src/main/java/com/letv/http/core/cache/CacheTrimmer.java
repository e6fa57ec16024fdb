/*
 * Runs a lowest-priority background thread that deletes cache files older than thirty minutes from
 * one directory and drops each deleted file's stored last-modified entry. startTrim records the
 * directory in a shared static map before starting the thread, and isRunning reads that map. The
 * loop compares every file's modification time with a single timestamp taken at the start, and
 * pauses every twenty files. Any exception ends the pass and is only logged.
 */
package com.letv.http.core.cache;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.letv.app.log.Logger;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public final class CacheTrimmer extends Thread {
    /**
     * Shared by all trimmer threads; a directory maps to true once startTrim has been called for
     * it.
     */
    private static final ConcurrentHashMap<String, Boolean> runningDirs = new ConcurrentHashMap();
    private final String TAG;
    private String cacheDir;
    private long maxAgeMillis;

    private CacheTrimmer(String dir) {
        this.TAG = "TrimCacheTool";
        this.cacheDir = dir;
        // 1,800,000 ms is thirty minutes; run logs it as 1800000 / 1000 / 60 = 30 minutes, printed
        // "00H:30M".
        this.maxAgeMillis = 1800000;
        setPriority(1);
    }

    public static boolean isRunning(String dir) {
        if (dir == null) {
            // A null directory reports as running, so a caller that checks before starting will
            // not start a pass for it.
            return true;
        }
        Boolean isRunning = runningDirs.get(dir);
        return isRunning != null && isRunning.booleanValue();
    }

    public static void startTrim(String dir) {
        if (dir != null) {
            runningDirs.put(dir, Boolean.valueOf(true));
            new CacheTrimmer(dir).start();
        }
    }

    @Override
    public final void run() {
        super.run();
        long maxCacheTime = this.maxAgeMillis / 1000 / 60;
        long timeUse = System.currentTimeMillis();
        try {
            long curTime = System.currentTimeMillis();
            Logger.error("TrimCacheTool", "start trim cache dir: " + this.cacheDir + ", maxCacheTime = " + String.format("%02dH:%02dM", maxCacheTime / 60, maxCacheTime % 60) + ", curTime = " + curTime);
            // Getting the store may create it, and creating it already drops entries whose files
            // are gone.
            LastModifyStore lastModifyStore = LastModifyStore.getInstance(this.cacheDir);
            File[] cacheFiles = new File(this.cacheDir).listFiles();
            if (cacheFiles != null) {
                int count = cacheFiles.length;
                Logger.error("TrimCacheTool", "cache file count = " + count);
                int i = 0;
                int cnt = 0;
                while (i < count) {
                    File file = cacheFiles[i];
                    long time = file.lastModified();
                    // The comparison is strictly greater, so a file exactly thirty minutes old is
                    // kept.
                    if (curTime - time > this.maxAgeMillis) {
                        String key = file.getName();
                        Logger.error("TrimCacheTool", "file: " + key + ", is out of date, lastModified is " + time);
                        String str;
                        if (file.delete()) {
                            Logger.info("HttpLastModifyTimes", "clearLastModifiedTime: key = " + key);
                            if (!TextUtils.isEmpty(key)) {
                                // The file name is the same hashed key the last-modified time is
                                // stored under, so this keeps the store in step with the deleted
                                // file.
                                lastModifyStore.prefs.edit().remove(key).apply();
                            }
                            str = "delete done";
                        } else {
                            str = "delete failed";
                        }
                        Logger.error("TrimCacheTool", str);
                    }
                    // Every file visited is counted, deleted or not, so the pause follows each
                    // twenty files scanned.
                    cnt++;
                    // pause briefly every 20 files
                    if (cnt % 20 == 0) {
                        Logger.error("TrimCacheTool", "sleep");
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        Logger.error("TrimCacheTool", "sleep over");
                    }
                    i++;
                }
            } else {
                Logger.error("TrimCacheTool", "cache file count = 0");
            }
        } catch (Exception e2) {
            Logger.error("TrimCacheTool", "failed: " + e2);
            ThrowableExtension.printStackTrace(e2);
        }
        Logger.error("TrimCacheTool", "finished trim cache: use time " + (System.currentTimeMillis() - timeUse) + "ms");
    }
}
