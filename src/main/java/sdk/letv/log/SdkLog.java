/*
 * Writes info-level messages to the Android log under one shared tag. Each setContext call appends
 * the application's package name to that tag again.
 */
package sdk.letv.log;

import android.content.Context;
import android.util.Log;

public final class SdkLog {
    private static Context appContext;
    public static String sdkTag = "LetvAccountAuthSdk1.5.0";

    public static void setContext(Context context) {
        appContext = context;
        sdkTag += "-package=" + appContext.getPackageName();
    }

    public static void logInfo(String log) {
        Log.i(sdkTag, " ===> " + log);
    }

    public static void logPair(String key, String value) {
        Log.i(sdkTag, key + " >>> " + value);
    }
}
