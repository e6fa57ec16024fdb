/*
 * Writes or refreshes one cache file, then stores the server's last-modified value only if that
 * step succeeded. The url field is given to FileCache as its directory. cacheKey is the key hashed
 * into the file name, both for the file and for the last-modified record.
 */
package com.letv.coresdk.http.cache;

import android.text.TextUtils;

import com.letv.coresdk.http.HttpLog;

/**
 * 缓存写入任务<br/>
 */
public class CacheWriteTask implements Runnable {

    /** 缓存数据对应的key */
    private final String cacheDir;
    /** 缓存数据 */
    private final String content;
    /** 传给FileCache的缓存目录 */
    private final String url;
    /** 缓存超时时间 */
    private final long expireTime;
    /** 是否保存缓存数据 false为只更新缓存文件的时间 */
    private final boolean saveContent;
    /** 服务器返回的最后修改时间 */
    private final String lastModified;

    public CacheWriteTask(String cacheKey, String content, String url, long expireTime,
            boolean saveContent, String lastModified) {
        super();
        this.cacheDir = cacheKey;
        this.content = content;
        this.url = url;
        this.expireTime = expireTime;
        this.saveContent = saveContent;
        this.lastModified = lastModified;
    }

    private void logMessage(String message) {
        HttpLog.log("HttpCacheTask " + message);
    }

    @Override
    public void run() {
        boolean cacheSuccess = false;
        try {
            long start = System.currentTimeMillis();
            FileCache fileCache = new FileCache(url, expireTime);
            if (saveContent) {
                logMessage("save cache content, url = " + url);
                // writeCache returns false on empty content or an empty key, and then no
                // last-modified value is saved.
                cacheSuccess = fileCache.writeCache(content, cacheDir);
            } else {
                logMessage("update cache lastModified, url = " + url);
                // touchCache only resets the file's timestamp and keeps the old content. It
                // returns true whenever the key is non-empty and nothing throws.
                cacheSuccess = fileCache.touchCache(cacheDir);
            }
            if (cacheSuccess && !TextUtils.isEmpty(lastModified)) {
                logMessage("set mHttpLastModifiedTime = " + lastModified);
                fileCache.saveLastModified(cacheDir, lastModified);
            }
            long end = System.currentTimeMillis();
            logMessage("used = " + (end - start) + "ms");
        } catch (Exception e) {
            // Failures are printed and swallowed here, so the code that submitted the task never
            // sees them.
            e.printStackTrace();
        }
    }
}
