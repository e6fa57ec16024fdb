/*
 * Keeps one SharedPreferences file per cache directory, mapping hashed cache keys to HTTP
 * Last-Modified values. A static map holds one instance per directory. FileCache reads and writes
 * entries through the package-visible prefs field, and CacheTrimmer removes an entry when it
 * deletes the matching file. On creation the store drops every entry whose key is not a file name
 * in the directory.
 */
package com.letv.http.core.cache;

import android.content.SharedPreferences;

import com.letv.app.log.Logger;
import com.letv.app.util.AppContext;
import com.letv.app.util.CompareUtil;
import com.letv.net.util.Md5Utils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LastModifyStore {
    private static final ConcurrentHashMap<String, LastModifyStore> instances = new ConcurrentHashMap();
    private final String cacheDir;
    final SharedPreferences prefs;

    private LastModifyStore(String cacheDir) {
        Logger.info("HttpLastModifyTimes", "new HttpLastModifyTimes: cacheDir = " + cacheDir);
        this.cacheDir = cacheDir;
        // The preferences name comes from the MD5 of the directory, so each directory gets its own
        // file; mode 0 keeps it private to the app.
        this.prefs = AppContext.getContext().getSharedPreferences("core_letv_http_cache_times_" + Md5Utils.md5(cacheDir), 0);
        trimStaleEntries();
    }

    public static LastModifyStore getInstance(String cacheDir) {
        LastModifyStore instance = instances.get(cacheDir);
        if (instance == null) {
            instance = new LastModifyStore(cacheDir);
            instances.put(cacheDir, instance);
        }
        return instance;
    }

    // drops stored times whose cache file no longer exists
    private void trimStaleEntries() {
        Logger.info("HttpLastModifyTimes", "checkCache");
        String[] cacheFileNames = new File(this.cacheDir).list();
        SharedPreferences.Editor editor = this.prefs.edit();
        // A missing directory, or one with no files, clears every stored time.
        if (cacheFileNames == null || cacheFileNames.length <= 0) {
            Logger.info("HttpLastModifyTimes", "clear");
            editor.clear();
        } else {
            for (Map.Entry<String, ?> entry : this.prefs.getAll().entrySet()) {
                boolean isCached = false;
                // Each entry scans the whole name list, so the cost grows with entries times
                // files.
                for (int i = cacheFileNames.length - 1; i >= 0; i--) {
                    if (CompareUtil.equalsNullSafe(entry.getKey(), cacheFileNames[i])) {
                        isCached = true;
                        break;
                    }
                }
                if (!isCached) {
                    Logger.info("HttpLastModifyTimes", "remove: " + entry.getKey());
                    editor.remove(entry.getKey());
                }
            }
        }
        editor.apply();
    }
}
