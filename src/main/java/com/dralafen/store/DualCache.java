/*
 * Keeps one set of key-value settings in two places, app-private SharedPreferences and a
 * CacheStore in a folder on external storage, and keeps them in step. The constructor opens both,
 * compares their stored timestamps, copies the full content of one side over the other, and may
 * stamp both with a fresh "t2". put and remove stage changes on both editors, which reach storage
 * only on commit; commit stamps local "t" and can open external storage late. get prefers the
 * local value and falls back to the external one.
 */
package com.dralafen.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.selvarel.util.StringUtils2;

import java.io.File;
import java.util.Map;
import java.util.Set;

/**
 This class is encapsulation of the store
 */
public class DualCache {

    private String prefsName = "";
    private String folderName = "";
    private boolean preferExternal = false;
    /**
     * Only MEDIA_MOUNTED sets externalMounted (read-write); externalAvailable is also set for
     * read-only media, which still lets the external copy be read.
     */
    private boolean externalAvailable = false;
    private boolean externalMounted = false;
    private SharedPreferences localPrefs = null;
    private CacheStore externalStore = null;
    private SharedPreferences.Editor localEditor = null;
    private CacheStore.Editor externalEditor = null;
    private Context context = null;
    private ExternalCache externalCache = null;
    /**
     * Chooses which timestamp key drives the start-up copy, and in commit skips the "t" stamp and
     * copies external to local instead of local to external.
     */
    private boolean readOnly = false;


    public DualCache(Context context, String folderName, String prefsName, boolean preferExternal, boolean readOnly) {
        this.preferExternal = preferExternal;
        this.readOnly = readOnly;
        this.prefsName = prefsName;
        this.folderName = folderName;
        this.context = context;


        // A missing side leaves its stamp at 0, which the check after the external setup treats as
        // a fresh start.
        long localTimeStamp = 0;
        long externalTimeStamp = 0;
        if (context != null) {
            localPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            localTimeStamp = localPrefs.getLong("t", 0);
        }

        String state = null;
        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtils2.isEmpty(state)) {
            externalMounted = false;
            externalAvailable = false;
        } else if (state.equals(Environment.MEDIA_MOUNTED)) {
            externalMounted = true;
            externalAvailable = true;
        } else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            externalAvailable = true;
            externalMounted = false;
        } else {
            externalMounted = false;
            externalAvailable = false;
        }

        // External setup also needs a context and a non-empty folder name; without them only the
        // local prefs are used.
        if ((externalAvailable || externalMounted) && (context != null && !StringUtils2.isEmpty(folderName))) {
            externalCache = openExternalCache(folderName);
            if (externalCache != null) {
                try {
                    externalStore = externalCache.getCacheStore(prefsName, Context.MODE_PRIVATE);
                    externalTimeStamp = externalStore.getLong("t", 0);
                    if (!readOnly) {
                        // The larger "t" wins and its side fully replaces the other, since each
                        // migrate clears the target first; ties copy local to external. The target
                        // is reopened afterwards so later reads see the copied data.
                        if (localTimeStamp > externalTimeStamp) {
                            migrateToStore(localPrefs, externalStore);
                            externalStore = externalCache.getCacheStore(prefsName, Context.MODE_PRIVATE);
                        } else if (localTimeStamp < externalTimeStamp) {

                            migrateToPrefs(externalStore, localPrefs);
                            localPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                        } else if (localTimeStamp == externalTimeStamp) {
                            //默认情况下当本地数据和外部数据相等时保存到外部数据
                            migrateToStore(localPrefs, externalStore);
                            externalStore = externalCache.getCacheStore(prefsName, Context.MODE_PRIVATE);
                        }
                    } else {
                        // Here the "t2" values decide. Examples: local 0, external 500 copies
                        // external to local; local 300, external 500 copies local to external;
                        // local 500, external 300 copies external to local.
                        long localTimeStamps2 = localPrefs.getLong("t2", 0);
                        // 只读模式下以 "t2" 时间戳比较
                        localTimeStamp = localTimeStamps2;
                        try {
                            // If this read throws, externalTimeStamp keeps the external "t" value
                            // read earlier and no copy happens.
                            externalTimeStamp = externalStore.getLong("t2", 0);
                            if (localTimeStamps2 < externalTimeStamp && localTimeStamps2 > 0) {
                                migrateToStore(localPrefs, externalStore);
                                externalStore = externalCache.getCacheStore(prefsName, Context
                                        .MODE_PRIVATE);
                            } else if (localTimeStamps2 > externalTimeStamp && externalTimeStamp > 0) {
                                migrateToPrefs(externalStore, localPrefs);
                                localPrefs = context.getSharedPreferences(prefsName,
                                        Context.MODE_PRIVATE);
                            } else if (localTimeStamps2 == 0 && externalTimeStamp > 0) {
                                migrateToPrefs(externalStore, localPrefs);
                                localPrefs = context.getSharedPreferences(prefsName,
                                        Context.MODE_PRIVATE);
                            } else if (externalTimeStamp == 0 && localTimeStamps2 > 0) {
                                migrateToStore(localPrefs, externalStore);
                                externalStore = externalCache.getCacheStore(prefsName, Context
                                        .MODE_PRIVATE);
                            } else if (localTimeStamps2 == externalTimeStamp) {
                                //默认情况下当本地数据和外部数据相等时保存到外部数据
                                migrateToStore(localPrefs, externalStore);
                                externalStore = externalCache.getCacheStore(prefsName, Context
                                        .MODE_PRIVATE);
                            }
                        } catch (Exception e2) {
                        }
                    }
                } catch (Exception E) {
                }
            }
        }
        // In writable mode the compared values are the "t" stamps read before any copy, so a copy
        // at start-up still leads to a new "t2" on both sides. Read-only mode writes "t2" only
        // when both stamps were 0.
        if (localTimeStamp != externalTimeStamp || (localTimeStamp == 0 && externalTimeStamp ==
                0)) {
            long now = System.currentTimeMillis();
            if ((!readOnly) || (readOnly && localTimeStamp == 0 && externalTimeStamp == 0)) {
                if (localPrefs != null) {
                    SharedPreferences.Editor editor = localPrefs.edit();
                    editor.putLong("t2", now);
                    editor.commit();
                }
                try {
                    if (externalStore != null) {
                        CacheStore.Editor editor = externalStore.edit();
                        editor.putLong("t2", now);
                        editor.commit();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Also stores the new cache in the externalCache field, which commit later reuses to refresh
     * externalStore; returns null only when no folder File could be built.
     */
    private ExternalCache openExternalCache(String folderName) {
        File folder = ensureDirectory(folderName);
        ExternalCache es = null;
        if (folder != null) {
            es = new ExternalCache(folder.getAbsolutePath());
            externalCache = es;
        }
        return es;
    }

    /**
     * Builds <storage root>/<folderName> and creates missing directories, returning the File
     * whether or not mkdirs succeeds; null only when the storage root is null.
     */
    private File ensureDirectory(String folderName) {
        File rootFile = Environment.getExternalStorageDirectory();
        String path = null;
        File file = null;
        if (rootFile != null) {
            path = String.format("%s%s%s", rootFile.getAbsolutePath(), File.separator, folderName);
            file = new File(path);
            if (file != null && !file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }


    /**
     * Clears the store, then copies each local entry whose value is a String, Integer, Long, Float
     * or Boolean; other types, such as string sets, are not copied. The "t" and "t2" entries
     * travel too, so the target takes the source's stamps.
     */
    private void migrateToStore(SharedPreferences localPrefs, CacheStore remoteStore) {
        if (localPrefs != null && remoteStore != null) {
            CacheStore.Editor remoteEditor = remoteStore.edit();
            if (remoteEditor != null) {
                remoteEditor.clear();
                Map<String, ?> map = localPrefs.getAll();
                Set<? extends Map.Entry<String, ?>> set = map.entrySet();
                for (Map.Entry<String, ?> entry : set) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof String) {
                        remoteEditor.putString(key, (String) value);
                    } else if (value instanceof Integer) {
                        remoteEditor.putInt(key, ((Integer) value).intValue());
                    } else if (value instanceof Long) {
                        remoteEditor.putLong(key, ((Long) value).longValue());
                    } else if (value instanceof Float) {
                        remoteEditor.putFloat(key, ((Float) value).floatValue());
                    } else if (value instanceof Boolean) {
                        remoteEditor.putBoolean(key, ((Boolean) value).booleanValue());
                    }
                }
                //查看此处remoteEditor的commit返回值
                remoteEditor.commit();
            }
        }
    }

    /**
     * Mirror of migrateToStore: clears the local prefs and rebuilds them from the store's getAll
     * with the same type filter, then commits.
     */
    private void migrateToPrefs(CacheStore remoteStore, SharedPreferences localPrefs) {
        if (remoteStore != null && localPrefs != null) {
            SharedPreferences.Editor editor = localPrefs.edit();
            if (editor != null) {
                editor.clear();
                Map<String, ?> map = remoteStore.getAll();
                Set<? extends Map.Entry<String, ?>> set = map.entrySet();
                for (Map.Entry<String, ?> entry : set) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof String) {
                        editor.putString(key, (String) value);
                    } else if (value instanceof Integer) {
                        editor.putInt(key, ((Integer) value).intValue());
                    } else if (value instanceof Long) {
                        editor.putLong(key, ((Long) value).longValue());
                    } else if (value instanceof Float) {
                        editor.putFloat(key, ((Float) value).floatValue());
                    } else if (value instanceof Boolean) {
                        editor.putBoolean(key, ((Boolean) value).booleanValue());
                    }
                }
                editor.commit();
            }
        }
    }

    /**
     * Commits the external store; if that fails, falls back to the full commit, which also writes
     * any staged editor changes and stamps local "t". Returns the store's own result, not the
     * fallback's.
     */
    private boolean flushExternal() {
        boolean ret = false;
        if (externalStore != null) {
            ret = externalStore.commit();
            if (!ret)
                commit();
        }
        return ret;
    }


    /**
     * Editors are created once and reused across commits. An external editor is made here only
     * when the media was read-write at construction, so on read-only media put and remove reach
     * the local side alone.
     */
    private void prepareEditors() {
        if (localEditor == null && localPrefs != null) {
            localEditor = localPrefs.edit();
        }
        if (externalMounted) {
            if (externalEditor == null && externalStore != null) {
                externalEditor = externalStore.edit();
            }
        }
        flushExternal();
    }

    public void put(String key, String value) {
        if (!StringUtils2.isEmpty(key)) {
            // "t" is reserved for the commit timestamp, so callers cannot overwrite it; changes
            // stay staged until commit.
            if (!key.equals("t")) {
                prepareEditors();
                if (localEditor != null)
                    localEditor.putString(key, value);
                if (externalEditor != null)
                    externalEditor.putString(key, value);
            }
        }
    }

    public void remove(String key) {
        if (!StringUtils2.isEmpty(key)) {
            if (!key.equals("t")) {
                prepareEditors();
                if (localEditor != null)
                    localEditor.remove(key);
                if (externalEditor != null)
                    externalEditor.remove(key);
            }
        }
    }

    /**
     * Returns false if either editor's commit fails and true when nothing was staged.
     */
    public boolean commit() {
        boolean ret = true;
        long now = System.currentTimeMillis();

        if (localEditor != null) {
            // Only writable mode stamps "t", and the external editor never receives this stamp, so
            // after commits local "t" is ahead and the next writable start-up copies local over
            // external.
            if (!readOnly && localPrefs != null) {
                localEditor.putLong("t", now);
            }
            if (!localEditor.commit()) {
                ret = false;
            }
        }

        if (localPrefs != null && context != null) {
            localPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        String state = null;
        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!StringUtils2.isEmpty(state)) {
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                // Media mounted after start-up: the store is opened here and filled by a full
                // copy, local to external in writable mode or the reverse in read-only mode; its
                // editor is created only after the copy, so no earlier put reached it.
                if (externalStore == null) {
                    ExternalCache es = openExternalCache(folderName);
                    if (es != null) {
                        externalStore = es.getCacheStore(prefsName, android.content.Context.MODE_PRIVATE);
                        if (!readOnly) {
                            migrateToStore(localPrefs, externalStore);
                        } else {
                            migrateToPrefs(externalStore, localPrefs);
                        }
                        externalEditor = externalStore.edit();
                    }
                } else {
                    //查看此处externalEditor的commit返回值
                    if (externalEditor != null && !externalEditor.commit()) {
                        ret = false;
                    }
                }
            }
            // Re-fetches the store from the cache held in externalCache; any exception keeps the
            // previous store object.
            if (state.equals(Environment.MEDIA_MOUNTED) || (state.equals(Environment
                    .MEDIA_MOUNTED_READ_ONLY) && externalStore != null)) {
                try {
                    ExternalCache es = externalCache;
                    if (es != null)
                        externalStore = es.getCacheStore(prefsName, android.content.Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
            }
        }
        return ret;
    }

    /**
     * Example: local holds "" for a key and external holds "abc", so the empty local value falls
     * through and "abc" is returned; with no external store the result is "".
     */
    public String get(String key) {
        flushExternal();
        String ret = null;
        if (localPrefs != null) {
            ret = localPrefs.getString(key, "");
            if (!StringUtils2.isEmpty(ret)) {
                return ret;
            }
        }
        if (externalStore != null) {
            ret = externalStore.getString(key, "");
        } else {
            ret = "";
        }
        return ret;
    }
}
