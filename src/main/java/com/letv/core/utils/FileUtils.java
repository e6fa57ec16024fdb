/*
 * Locates download and cache files and reports free space on the external and data partitions, and
 * deletes files or directory trees.
 */
package com.letv.core.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 下载文件的位置及存储空间
 */
public class FileUtils {

    /**
     * @return 外部存储下载目录中的文件，外部存储不可用时为null
     */
    public static File getExternalDownloadFile(Context context, String fileName) {
        // getExternalFilesDir returns null when shared storage is unavailable, which is passed on
        // as a null File.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir == null ? null : new File(dir, fileName);
    }

    public static File getInternalCacheFile(Context context, String fileName) {
        return new File(context.getCacheDir(), fileName);
    }

    /**
     * @return 外部存储可用字节数，未挂载时为0
     */
    public static long getExternalStorageSpareQuantity() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        // getUsableSpace counts only the bytes this app may use, which can be fewer than the free
        // bytes.
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }

    /**
     * @return data分区可用字节数
     */
    public static long getDataSpareQuantity() {
        return Environment.getDataDirectory().getUsableSpace();
    }

    /**
     * 删除文件或整个目录
     */
    public static void deleteFile(File file) {
        // listFiles returns null for a plain file or on an I/O error, so such a file goes straight
        // to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are deleted first because File.delete cannot remove a directory that
                // still has entries.
                deleteFile(child);
            }
        }
        // The delete result is not checked, so a failure anywhere in the tree goes unreported.
        file.delete();
    }
}
