/*
 * Reports free space in megabytes using StatFs block counts. It reads external storage when that
 * is mounted and the system root directory otherwise.
 */
package cn.braletor.paysdk.base.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class StorageUtil {

    /**
     * sdcard真实可用空间，sdcard不可用时返回根目录可用空间
     *
     * @return 可用空间（MB），出错时返回-1
     */
    public static long getSdcardAvailableMb() {
        // Any exception, including one from the root fallback, is printed and turns into -1.
        try {
            String state = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                Logger.error("ApolllUtils", "the device hasn't avaible sdcard . ");
                return getRootAvailableMb();
            } else {
                File dir = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(dir.getPath());
                long blockSize = sf.getBlockSize();
                long freeBlocks = sf.getAvailableBlocks();
                // Available blocks times block size gives bytes, then this is divided down to
                // whole megabytes: 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes, or
                // 3906 MB.
                long sdFreeMB = (freeBlocks * blockSize) / 1024 / 1024;
                return sdFreeMB;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 根目录可用空间
     *
     * @return 可用空间（MB）
     */
    private static long getRootAvailableMb() {
        // Exceptions here are not caught locally; they reach the handler in getSdcardAvailableMb.
        File dir = Environment.getRootDirectory();
        StatFs sf = new StatFs(dir.getPath());
        long blockSize = sf.getBlockSize();
        long freeBlocks = sf.getAvailableBlocks();
        long rootFreeMB = (freeBlocks * blockSize) / 1024 / 1024;
        return rootFreeMB;
    }


}
