/*
 * Reads the running app's version code and version name from PackageManager, using the context's
 * own package name. On any exception, each method logs through logFeedback and prints a stack
 * trace, then returns a fallback: 0 for the code and an empty string for the name.
 */
package com.letv.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.letv.app.log.Logger;

public class SystemUtil2 {

    private static final Logger logger = new Logger("SystemUtil");
    private static final String TAG = "e";

    private static String cachedVersion;

    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The narrower NameNotFoundException has to be caught before Exception, because the
            // reverse order makes this catch unreachable and does not compile.
            logger.logFeedback("getVersionCode NameNotFoundException");
            e.printStackTrace();
        } catch (Exception e) {
            logger.logFeedback("getVersionCode occur exception");
            e.printStackTrace();
        }
        return 0;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            logger.logFeedback("getVersionName NameNotFoundException");
            e.printStackTrace();
        } catch (Exception e) {
            logger.logFeedback("getVersionName occur exception");
            e.printStackTrace();
        }
        return "";
    }
}
