/*
 * Holds the SDK's process-wide configuration in a lazily created singleton that is reached only
 * through static methods. init reads or accepts appId and appKey, creates the preferences store,
 * records the encryption key and package name, marks itself inited and raises logging to VERBOSE.
 * The getters then serve these values to the rest of the SDK. Only the first successful init takes
 * effect, while a failed one leaves inited false so a later call can retry.
 */
package com.letv.tvos.intermodal.config;

import android.content.Context;
import android.util.Log;

import com.letv.core.log.Logger;
import com.letv.core.utils.SharedPreferencesManager;
import com.letv.core.utils.StringUtils;
import com.letv.coresdk.http.HttpConfig;
import com.letv.coresdk.http.HttpLog;
import com.letv.tvos.intermodal.resource.MetaDataReader;

import java.util.Locale;

/***
 * 配置参数
 */
public class SdkConfig {
    private static final Logger log = new Logger("SdkConfig");
    private static volatile SdkConfig instance = null;

    private boolean debug = false;
    private String appId = null;
    private String appKey = null;
    private String encryptionKey = null;
    private String packageName = null;

    /**
     * Set to true only at the end of a successful init; a null context resets it to false.
     */
    private boolean inited = false;

    public static SdkConfig getInstance() {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        if (context == null) {
            log.error("context can't be null");
            SdkConfig.getInstance().inited = false;
            return;
        }

        // A missing meta-data key yields null, which the overload below rejects as unset.
        String appId = MetaDataReader.getMetaData(context, "Le_AppId");
        String appKey = MetaDataReader.getMetaData(context, "Le_AppKey");
        init(context, appId, appKey);
    }

    public static void init(Context context, String appId, String appKey) {
        if (context == null) {
            log.error("context can't be null");
            SdkConfig.getInstance().inited = false;
            return;
        }

        // This check comes after the null-context test, so a second init with different keys keeps
        // the first appId and appKey.
        if (isInited()) {
            return;
        }

        // Returns without touching inited, which leaves the SDK unconfigured and lets a later init
        // retry.
        if (StringUtils.equalsNull(appId) || StringUtils.equalsNull(appKey)) {
            log.error("please set the 'appId' and 'appKey'");
            return;
        }

        // The preferences store must exist before getUserInfo and isLogin in SdkImpl read from it.
        SharedPreferencesManager.createInstance(context, "le_intermodalsdk_preferences");
        SdkConfig.getInstance().appId = appId;
        SdkConfig.getInstance().appKey = appKey;
        // Unlike appId and appKey, a missing Le_EncryptionKey is not checked and is stored as
        // null.
        SdkConfig.getInstance().encryptionKey = MetaDataReader.getMetaData(context, "Le_EncryptionKey");
        SdkConfig.getInstance().packageName = context.getPackageName();
        SdkConfig.getInstance().inited = true;
        // Every successful init forces VERBOSE, overriding any level set beforehand.
        setLogLevel("VERBOSE");
        log.info("LeIntermodalSdk init success");
    }

    public static void setLogLevel(String logLevel) {
        if (StringUtils.equalsNull(logLevel)) {
            return;
        }
        // Matching ignores case, so "warn" becomes "WARN" and maps to Log.WARN. "ALL" maps to 1,
        // below Log.VERBOSE, and "OFF" maps to Log.ASSERT.
        logLevel = logLevel.toUpperCase(Locale.ENGLISH);
        int level = 0;
        if (logLevel.equals("ALL")) {
            level = 1;
        } else if (logLevel.equals("VERBOSE")) {
            level = Log.VERBOSE;
        } else if (logLevel.equals("DEBUG")) {
            level = Log.DEBUG;
        } else if (logLevel.equals("INFO")) {
            level = Log.INFO;
        } else if (logLevel.equals("WARN")) {
            level = Log.WARN;
        } else if (logLevel.equals("ERROR")) {
            level = Log.ERROR;
        } else if (logLevel.equals("OFF")) {
            level = Log.ASSERT;
        }

        // An unrecognized name leaves level at 0, so both loggers keep their current level.
        if (level != 0) {
            Logger.setLogLevel(level);
            HttpLog.setLogLevel(level);
        }
    }

    /**
     * The single debug flag controls both HTTP log output and request-body logging.
     */
    public static void setDebug(boolean debug) {
        SdkConfig.getInstance().debug = debug;
        HttpConfig.setLogEnabled(debug);
        HttpConfig.logBody = debug;
    }

    public static boolean isDebug() {
        return SdkConfig.getInstance().debug;
    }

    public static String getAppId() {
        return SdkConfig.getInstance().appId;
    }

    public static String getAppKey() {
        return SdkConfig.getInstance().appKey;
    }

    public static String getEncryptionKey() {
        return SdkConfig.getInstance().encryptionKey;
    }

    public static String getPackageName() {
        return SdkConfig.getInstance().packageName;
    }

    public static boolean isInited() {
        return SdkConfig.getInstance().inited;
    }
}
