/*
 * A Runnable that saves one response into a FileCache on whatever thread runs it. It either writes
 * the content or only refreshes the existing file's timestamp, then records the Last-Modified
 * header. Any exception is printed and swallowed.
 */
package com.letv.http.core.cache;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.letv.http.core.HttpLog;

public final class SaveCacheTask implements Runnable {
    private final String cacheDir;
    private final String content;
    /**
     * The URL; FileCache hashes it to name both the file and the stored Last-Modified entry.
     */
    private final String key;
    private final String lastModifiedHeader;
    private final long maxAgeMillis;
    /**
     * When false, content is ignored and only the file's timestamp is refreshed.
     */
    private final boolean saveContent;

    public SaveCacheTask(String contentKey, String content, String dir, long maxAge, boolean save, String lastModified) {
        this.key = contentKey;
        this.content = content;
        this.cacheDir = dir;
        this.maxAgeMillis = maxAge;
        this.saveContent = save;
        this.lastModifiedHeader = lastModified;
    }

    private static void log(String msg) {
        HttpLog.log("HttpCacheTask " + msg);
    }

    @Override
    public final void run() {
        try {
            long startTime = System.currentTimeMillis();
            FileCache cache = new FileCache(this.cacheDir, this.maxAgeMillis);
            boolean saved;
            if (this.saveContent) {
                log("save cache content, url = " + this.cacheDir);
                saved = cache.writeCache(this.content, this.key);
            } else {
                log("update cache lastModified, url = " + this.cacheDir);
                saved = cache.touch(this.key);
            }
            // The header is stored only after a successful write or touch, so a failed save leaves
            // the previous time in place.
            if (saved && !TextUtils.isEmpty(this.lastModifiedHeader)) {
                log("set mHttpLastModifiedTime = " + this.lastModifiedHeader);
                cache.saveHttpLastModified(this.key, this.lastModifiedHeader);
            }
            long used = System.currentTimeMillis() - startTime;
            log("used = " + used + "ms");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
