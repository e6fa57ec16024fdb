/*
 * Works out where the app stores files. The root is external storage when it is mounted and
 * writable, and otherwise the app's internal files directory. The app directory is that root plus
 * the "letv" folder. Non-null paths built here end with a separator, so names can be appended
 * directly.
 */
package com.letv.core.config;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.letv.core.utils.ContextProvider;

import java.io.File;

public final class StoragePaths {
    private static String appFolder = "letv";
    public static int maxRetries = 4;
    /**
     * Public and static, so any code can preset or reset it. While it is null, getRootPath checks
     * storage again on each call.
     */
    public static String rootPath = null;

    public static String getAppDirectory() {
        return getRootPath() + appFolder + "/";
    }

    // Only a writable external path is cached; the internal fallback is recomputed each call.
    public static String getRootPath() {
        if (rootPath == null) {
            String path = getExternalStoragePath();
            if (path == null) {
                return getInternalFilesPath();
            }
            // Mounted external storage that cannot be written is handled the same way as no
            // external storage.
            if (!new File(path).canWrite()) {
                return getInternalFilesPath();
            }
            rootPath = path;
        }
        return rootPath;
    }

    public static String getExternalStoragePath() {
        File externalStorageDirectory;
        // Compares against the literal state string that Environment.MEDIA_MOUNTED holds.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            externalStorageDirectory = Environment.getExternalStorageDirectory();
        } else {
            externalStorageDirectory = null;
        }
        if (externalStorageDirectory == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        return sb.append(externalStorageDirectory.toString()).append("/").toString();
    }

    @SuppressLint({"SdCardPath"})
    public static String getInternalFilesPath() {
        File filesDir = ContextProvider.getApplicationContext().getFilesDir();
        // Returns null when the context reports no files directory, and getRootPath passes that
        // null straight through.
        if (filesDir == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        return sb.append(filesDir.toString()).append(File.separator).toString();
    }

    public static String getAppFolderName() {
        return appFolder;
    }
}
