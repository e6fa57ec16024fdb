/*
 * Builds path strings under the app's cache storage for JNI files and downloads. External cache is
 * preferred when external storage is mounted or built in, and any exception falls back to the
 * internal cache. It also turns the package name into a slash-separated path. No directory is
 * created here; callers get only the path.
 */
package cn.braletor.paysdk.base.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import cn.braletor.paysdk.base.AppConfig;

/**
 * 路径相关Utils类
 */
public class PathUtils {

    /**
     * 获取JNI路径
     *
     * @return JNI路径
     */
    public static String getJniDir() {
        try {
            String cachePath = null;
            // The external branch runs when storage is mounted or is not removable. If
            // getExternalCacheDir returns null there, the NullPointerException is caught below and
            // the internal cache is used instead.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                    !Environment.isExternalStorageRemovable()) {
                cachePath = AppConfig.appContext.getExternalCacheDir().getPath();
            } else {
                cachePath = AppConfig.appContext.getCacheDir().getPath();
            }
            return cachePath + "/jni";
        } catch (Exception e) {
            e.printStackTrace();
            return AppConfig.appContext.getCacheDir().getPath() + "/jni";
        }
    }

    /**
     * 获取下载路径
     *
     * @return 返回下载路径
     */
    public static String getDownloadDir() {
        try {
            String downloadPath = null;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                    !Environment.isExternalStorageRemovable()) {
                // On API 23 and above downloads stay inside the app's external cache; earlier
                // versions use a "cibn/download" folder at the root of external storage.
                if (Build.VERSION.SDK_INT >= 23) {
                    downloadPath = AppConfig.appContext.getExternalCacheDir().getPath() + "/download";
                } else {
                    downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cibn/download";
                }
            } else {
                downloadPath = AppConfig.appContext.getCacheDir().getPath() + "/download";
            }
            return downloadPath;
        } catch (Exception e) {
            e.printStackTrace();
            return AppConfig.appContext.getCacheDir().getPath() + "/download";
        }
    }

    /**
     * 获取当前应用包名
     *
     * @param context 应用上下文
     * @return 当前应用包名
     */
    public static String getPackageName(Context context) {
        // A null context yields an empty string, so getPackagePath also returns "".
        if (context == null) {
            return "";
        }
        return context.getApplicationContext().getPackageName();
    }

    /**
     * 获取当前应用包路径
     *
     * @param context 应用上下文
     * @return 包名中的"."替换为"/"后的路径
     */
    public static String getPackagePath(Context context) {
        // Example: "com.example.app" becomes "com/example/app".
        return getPackageName(context).replace(".", "/");
    }
}
