/*
 * Makes a file and its parent folder readable and executable by running chmod 755 on each as a
 * separate process, parent first.
 */
package cn.braletor.paysdk.base.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FileUtils2 {
    /**
     * 更改文件和所在文件夹权限
     *
     * @param file 目标文件
     * @return 两次更改都成功时返回true
     */
    public static boolean grantExecutable(File file) {
        if (file == null) {
            Log.d("cibn_lan_test", "call chmodX failed, file is null");
            return false;
        }

        // Becomes false if either command could not be started; exec does not wait for the
        // process, so the chmod exit status is never checked.
        boolean result = true;

        // 先处理父文件夹
        try {
            String chmodX = "chmod 755 ";
            String dir = getParentDir(file.getPath());
            chmodX += dir;
            // Runtime.exec splits the command on whitespace, so a path containing spaces is passed
            // as several arguments.
            Runtime.getRuntime().exec(chmodX);
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        // 再处理文件
        try {
            String chmodX = "chmod 755 ";
            chmodX += file.getPath();
            Runtime.getRuntime().exec(chmodX);
        } catch (IOException e) {
            Log.d("cibn_lan_test", "chmod 755 for " + file.getPath() + " dir is failed");
            result = false;

            e.printStackTrace();
        }

        return result;
    }

    /**
     * Cuts at the last slash, so "/data/app/lib.so" gives "/data/app"; a path with no slash is
     * returned unchanged, and the file itself is then changed twice.
     */
    private static String getParentDir(String filePath) {
        String result = filePath;

        int index = filePath.lastIndexOf("/");
        if (index != -1) {
            result = filePath.substring(0, index);
        }

        return result;
    }
}
