/*
 * Keeps server last-modified values for one cache directory in a private SharedPreferences file,
 * one entry per cache file, keyed by the file's MD5 name. getInstance hands out one object per
 * directory path from a static map. Building an object removes entries whose file is no longer in
 * the directory. FileCache writes and reads entries, and CacheTrimTask removes them as it deletes
 * files.
 */
package com.letv.coresdk.http.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.letv.core.log.Logger;
import com.letv.core.utils.ContextProvider;
import com.letv.app.util.CompareUtil;
import com.letv.coresdk.utils.MD5;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** 按缓存目录保存服务器返回的最后修改时间 */
public class LastModifyTimes {

    private static final ConcurrentHashMap<String, LastModifyTimes> instances = new ConcurrentHashMap<String, LastModifyTimes>();

    private final String cacheDir;
    private final SharedPreferences prefs;

    public LastModifyTimes(String cacheDir) {
        Logger.log("HttpLastModifyTimes", "new HttpLastModifyTimes: cacheDir = " + cacheDir);
        this.cacheDir = cacheDir;
        String key = MD5.toMd5(cacheDir);
        // The preferences name includes the MD5 of the directory path, so each distinct path gets
        // its own preferences file.
        prefs = ContextProvider.getApplicationContext().getSharedPreferences("core_letv_http_cache_times_" + key, Context.MODE_PRIVATE);
        // Pruning happens only here, once per object.
        pruneStaleEntries();
    }

    public static LastModifyTimes getInstance(String cacheDir) {
        LastModifyTimes lmt = instances.get(cacheDir);
        if (lmt == null) {
            lmt = new LastModifyTimes(cacheDir);
            instances.put(cacheDir, lmt);
        }
        return lmt;
    }

    /** 删除缓存目录中已不存在的文件对应的记录 */
    private void pruneStaleEntries() {
        Logger.log("HttpLastModifyTimes", "checkCache");
        String[] files = new File(cacheDir).list();
        SharedPreferences.Editor editor = prefs.edit();
        // File.list gives null for a missing path. A missing or empty directory therefore means no
        // cache files, and every record is dropped.
        if (files == null || files.length <= 0) {
            Logger.log("HttpLastModifyTimes", "clear");
            editor.clear();
        } else {
            // An entry is kept only if its key equals some file name in the directory. A key whose
            // file was deleted outside this class is removed here.
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                boolean exist = false;
                for (int i = files.length-1; i >= 0; i--) {
                    if (CompareUtil.equalsNullSafe(entry.getKey(), files[i])) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    Logger.log("HttpLastModifyTimes", "remove: " + entry.getKey());
                    editor.remove(entry.getKey());
                }
            }
        }
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }

    public void putLastModified(String key, String time) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        prefs.edit().putString(key, time).apply();
    }

    public String getLastModified(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return prefs.getString(key, null);
    }


    public void clearLastModified(String key) {
        Logger.log("HttpLastModifyTimes", "clearLastModifiedTime: key = " + key);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        prefs.edit().remove(key).apply();
    }
}
