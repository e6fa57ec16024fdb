/*
 * Stores text responses as files named by the MD5 of their URL inside one directory. A file counts
 * as fresh while its modification time is within maxAgeMillis. Writing replaces the file, touch
 * only resets its timestamp, and reads can either honour or ignore the age limit. The HTTP
 * Last-Modified value for a URL is kept separately in the directory's LastModifyStore under the
 * same hashed key. Reads, writes and touches are synchronized on the instance; the expiry check
 * and the Last-Modified methods are not.
 */
package com.letv.http.core.cache;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.letv.app.util.IoUtil;
import com.letv.net.util.FileUtils2;
import com.letv.net.util.Md5Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint({"NewApi"})
public final class FileCache {
    // Used as a directory for writes and as a plain path prefix for reads and expiry checks.
    protected final String cacheDir;
    // Age in milliseconds beyond which a cached file counts as stale.
    protected final long maxAgeMillis;

    public FileCache(String dir, long maxAge) {
        this.cacheDir = dir;
        this.maxAgeMillis = maxAge;
    }

    private synchronized long lastModifiedOf(File f) {
        return f.lastModified();
    }

    public final synchronized String readCache(String url, boolean ignoreExpire) {
        String str = null;
        if (!TextUtils.isEmpty(url)) {
            String key = Md5Utils.md5(url);
            File cacheFile = new File(this.cacheDir + key);
            // Example: with maxAgeMillis 60000, a file written 59 seconds ago is read, while one
            // written 61 seconds ago gives null unless ignoreExpire is true. A missing file or an
            // empty URL also gives null.
            if (cacheFile.exists() && (ignoreExpire || System.currentTimeMillis() - lastModifiedOf(cacheFile) < this.maxAgeMillis)) {
                str = FileUtils2.readFile(cacheFile);
            }
        }
        return str;
    }

    public final synchronized boolean touch(String url) {
        boolean success = false;
        try {
            if (!TextUtils.isEmpty(url)) {
                String key = Md5Utils.md5(url);
                File dir = new File(this.cacheDir);
                if (!dir.exists()) {
                    // Only the last path level is created; mkdir does not create missing parent
                    // directories.
                    dir.mkdir();
                }

                // reported as done even when the timestamp could not be set
                File f = new File(dir, key);
                f.setLastModified(System.currentTimeMillis());
                success = true;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            success = false;
        }

        return success;
    }

    public final synchronized boolean writeCache(String data, String url) {
        boolean success = false;
        FileOutputStream fos = null;
        try {
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(data)) {
                String key = Md5Utils.md5(url);
                File dir = new File(this.cacheDir);
                if (!dir.exists()) {
                    dir.mkdir();
                }

                File f = new File(dir, key);
                if (f.exists()) {
                    f.delete();
                }

                // Encoded with the platform default charset.
                byte[] buffer = data.getBytes();
                fos = new FileOutputStream(f);
                fos.write(buffer);
                // Success is set only after the bytes are written. An IOException returns false,
                // and the stream is closed in every case.
                success = true;
            }
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e2) {
            ThrowableExtension.printStackTrace(e2);
        } finally {
            IoUtil.close(fos);
        }

        return success;
    }

    public final synchronized String readFresh(String url) {
        return readCache(url, false);
    }

    public final void saveHttpLastModified(String url, String time) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(time)) {
            String key = Md5Utils.md5(url);
            LastModifyStore store = LastModifyStore.getInstance(this.cacheDir);
            if (!TextUtils.isEmpty(key)) {
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                store.prefs.edit().putString(key, time).apply();
            }
        }
    }

    public final boolean isExpired(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String key = Md5Utils.md5(url);
        File cacheFile = new File(this.cacheDir + key);
        // A missing file reports a lastModified of 0, so its age equals the current time and it
        // counts as expired for any ordinary age limit.
        if (System.currentTimeMillis() - lastModifiedOf(cacheFile) > this.maxAgeMillis) {
            return true;
        }
        return false;
    }

    public final String getHttpLastModified(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String key = Md5Utils.md5(url);
        LastModifyStore store = LastModifyStore.getInstance(this.cacheDir);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Null when no time was ever stored for this URL or its entry was removed.
        return store.prefs.getString(key, null);
    }
}
