/*
 * A low-priority thread deletes files in one cache directory whose last-modified time is older
 * than maxAge milliseconds. It also drops each deleted file's record from that directory's
 * LastModifyTimes. startTrim sets the directory's flag in a shared static map and starts the
 * thread, and isTrimming reads that map. The loop pauses briefly every twenty files, and any
 * exception ends the pass with a log line.
 */
package com.letv.coresdk.http.cache;

import com.letv.core.log.Logger;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/** 修剪缓存的线程，用于清除超过最大存活时间的缓存文件<br/> */
public class CacheTrimTask extends Thread {

    /**
     * Static map from directory path to running flag, shared by all instances; startTrim stores
     * true for the path it starts.
     */
    private static final ConcurrentHashMap<String, Boolean> runningDirs = new ConcurrentHashMap<String, Boolean>();

    /** 缓存目录 */
    private String cacheDir;
    /** 缓存的最大存活时间 */
    private long maxAge;
    private final String tag = "TrimCacheTool";

    public CacheTrimTask(String cacheDir, long maxAge) {
        super();
        this.cacheDir = cacheDir;
        this.maxAge = maxAge;
        setPriority(Thread.MIN_PRIORITY);
    }

    public static void startTrim(String dirPath, long maxAge) {
        if (dirPath == null) {
            return;
        }
        runningDirs.put(dirPath, true);
        new CacheTrimTask(dirPath, maxAge).start();
    }

    public static boolean isTrimming(String dirPath) {
        if (dirPath == null) {
            // A null path counts as busy, while a missing or false entry counts as idle.
            return true;
        }
        Boolean isRunning = runningDirs.get(dirPath);
        return isRunning != null && isRunning;
    }

    private void logMessage(String message) {
        Logger.d(tag, message);
    }

    @Override
    public void run() {
        super.run();
        // maxAge is in milliseconds: 5,400,000 ms gives 90 minutes, which is logged as 01H:30M.
        long maxCacheTimeMin = maxAge / 1000 / 60;// 分钟数
        long start = System.currentTimeMillis();
        try {
            final long curTime = System.currentTimeMillis();
            logMessage(
                    "start trim cache dir: " + cacheDir + ", maxCacheTime = " +
                    String.format("%02dH:%02dM", maxCacheTimeMin / 60, maxCacheTimeMin % 60) +
                    ", curTime = " + curTime);
            // Fetched before the loop so each successful delete can drop its record. If
            // getInstance builds the object here, creating it also prunes records for files
            // already gone.
            LastModifyTimes httpLastModifyTimes = LastModifyTimes.getInstance(cacheDir);
            File parent = new File(cacheDir);
            File[] files = parent.listFiles();
            if (files != null) {
                logMessage("cache file count = " + files.length);
                int i = 0;
                for (File file : files) {
                    long lastModified = file.lastModified();
                    // Strictly older than maxAge: a file exactly maxAge old is kept.
                    if (curTime - lastModified > maxAge) {
                        String fileName = file.getName();
                        logMessage("file: " + fileName + ", is out of date, lastModified is "
                                + lastModified);
                        String result = "delete failed";
                        boolean isSuccess = file.delete();
                        if (isSuccess) {
                            result = "delete done";
                            // Cache files are named by the same MD5 key that LastModifyTimes uses,
                            // so the file name is the record key; a failed delete keeps its
                            // record.
                            httpLastModifyTimes.clearLastModified(fileName);
                        }
                        logMessage(result);
                    }
                    // Counts every file examined, deleted or not, so the pause comes after the
                    // 20th, 40th and later multiples of twenty.
                    i++;
                    // 每处理20个文件休眠一次，降低对系统的占用
                    if (i % 20 == 0) {
                        logMessage("sleep");
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        logMessage("sleep over");
                    }
                }
            } else {
                logMessage("cache file count = 0");
            }
        } catch (Exception e) {
            logMessage("failed: " + e);
            e.printStackTrace();
        }
        long now = System.currentTimeMillis();
        logMessage("finished trim cache: use time " + (now - start) + "ms");
    }
}
