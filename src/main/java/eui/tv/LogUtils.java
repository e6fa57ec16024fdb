package eui.tv;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志
 */
public final class LogUtils {

    private static final String MODULE_DEFAULT = "default";

    private static String sLogLock = "";

    /**
     * 是否输出日志
     */
    private static boolean sLogable = true;

    /**
     * 是否保存日志
     */
    private static boolean sSaveable = true;


    /**
     * 全局日志 Tag
     */
    public static String sTag = "TvSDK";

    /**
     * Tag
     */
    private String mModuleTag;

    /**
     * 是否输出 LOGV
     */
    private static boolean LOGV_ON = sLogable;

    /**
     * 是否输出 LOGD
     */
    private static boolean LOGD_ON = sLogable;

    /**
     * 是否输出 LOGI
     */
    private static boolean LOGI_ON = sLogable;

    /**
     * 是否输出 LOGW
     */
    private static boolean LOGW_ON = sLogable;

    /**
     * 是否输出 LOGWTF
     */
    private static boolean LOGWTF_ON = sLogable;

    /**
     * 是否输出 LOGE
     */
    private static boolean LOGE_ON = sLogable;

    private LogUtils() {
    }

    private LogUtils(String module, String tag) {
        // Prefix added to every message. For example, module "media" with tag "SystemUtils" gives
        // "[media][SystemUtils]:".
        mModuleTag = "[" + module + "][" + tag + "]:";
    }

    public static LogUtils getInstance(String tag) {
        // A null or empty tag throws IllegalArgumentException with no message.
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException();
        }
        // The single-argument form always uses module "default".
        return new LogUtils(MODULE_DEFAULT, tag);
    }

    public static LogUtils getInstance(String module, String tag) {
        // Both parts are required. Either one null or empty throws.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException();
        }
        return new LogUtils(module, tag);
    }

    /**
     * 获取是否允许输出日志
     */
    public static boolean isLogable() {
        return sLogable;
    }

    /**
     * 获取是否允许保存日志
     */
    public static boolean isSaveable() {
        return sSaveable;
    }

    /**
     * 设置是否允许输出日志
     *
     * @param logable 是否允许输出日志
     */
    public static void setLogable(boolean logable) {
        LogUtils.sLogable = logable;
        // The level flags take sLogable only at class init. After that only this method changes
        // them, so all levels switch on or off together.
        LOGV_ON = LOGD_ON = LOGI_ON = LOGW_ON = LOGWTF_ON = LOGE_ON = logable;
    }

    /**
     * 设置是否允许保存日志<br>
     * <ul>
     * <li>输出日志的开关为关闭，则该开关不起作用</li>
     * </ul>
     *
     * @param saveable 是否允许保存日志
     */
    public static void setSaveable(boolean saveable) {
        LogUtils.sSaveable = saveable;
    }

    /**
     * 设置日志 Tag
     *
     * @param tag 日志 Tag
     */
    public static void setTag(String tag) {
        // Instances read sTag on every call, so a change applies at once to every existing logger.
        LogUtils.sTag = tag;
    }

    /**
     * Send a DEBUG log message.
     *
     * @param msg The message you would like logged.
     */
    public void d(String msg) {
        if (LOGD_ON) {
            String log2 = mModuleTag + msg;
            Log.d(sTag, log2);
            // sSaveable is checked only inside the level check, so nothing is saved while output
            // is off.
            if (sSaveable) {
                log2File(log2);
            }
        }
    }

    /**
     * Send a DEBUG log message and log the exception.
     *
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public void d(String msg, Throwable tr) {
        if (LOGD_ON) {
            String log2 = mModuleTag + msg;
            Log.d(sTag, log2, tr);
            if (sSaveable) {
                // Logcat gets the full throwable, but the saved text gets only its message, with
                // no stack trace. A null throwable saves the message alone.
                if (tr != null) {
                    log2 += "\n" + tr.getMessage();
                }
                log2File(log2);
            }
        }
    }

    /**
     * Send an ERROR log message.
     *
     * @param msg The message you would like logged.
     */
    public void e(String msg) {
        if (LOGE_ON) {
            String log2 = mModuleTag + msg;
            Log.e(sTag, log2);
            if (sSaveable) {
                log2File(log2);
            }
        }
    }

    /**
     * Send a ERROR log message and log the exception.
     *
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public void e(String msg, Throwable tr) {
        if (LOGE_ON) {
            String log2 = mModuleTag + msg;
            Log.e(sTag, log2, tr);
            if (sSaveable) {
                if (tr != null) {
                    log2 += "\n" + tr.getMessage();
                }
                log2File(log2);
            }
        }
    }

    /**
     * Send a ERROR log message and log the exception.
     *
     * @param tr An exception to log
     */
    public void e(Throwable tr) {
        if (LOGE_ON) {
            // The module prefix stands in as the message text.
            Log.e(sTag, mModuleTag, tr);
            // With a null throwable, logcat still gets the prefix but nothing is saved.
            if (sSaveable && tr != null) {
                String log2 = mModuleTag + "\n" + tr.getMessage();
                log2File(log2);
            }
        }
    }

    /**
     * Send an INFO log message.
     *
     * @param msg The message you would like logged.
     */
    public void i(String msg) {
        if (LOGI_ON) {
            String log2 = mModuleTag + msg;
            Log.i(sTag, log2);
            if (sSaveable) {
                log2File(log2);
            }
        }
    }

    /**
     * Send a INFO log message and log the exception.
     *
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public void i(String msg, Throwable tr) {
        if (LOGI_ON) {
            String log2 = mModuleTag + msg;
            Log.i(sTag, log2, tr);
            if (sSaveable) {
                if (tr != null) {
                    log2 += "\n" + tr.getMessage();
                }
                log2File(log2);
            }
        }
    }

    /**
     * Hook for saving a log message; does nothing.
     *
     * @param log2save the Log need to be saved
     */
    public void log2File(String log2save) {
    }

    /**
     * Send a VERBOSE log message.
     *
     * @param msg The message you would like logged.
     */
    public void v(String msg) {
        if (LOGV_ON) {
            String log2 = mModuleTag + msg;
            Log.v(sTag, log2);
            if (sSaveable) {
                log2File(log2);
            }
        }
    }

    /**
     * Send a VERBOSE log message and log the exception.
     *
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public void v(String msg, Throwable tr) {
        if (LOGV_ON) {
            String log2 = mModuleTag + msg;
            Log.v(sTag, log2, tr);
            if (sSaveable) {
                if (tr != null) {
                    log2 += "\n" + tr.getMessage();
                }
                log2File(log2);
            }
        }
    }

    /**
     * Send a WARNING log message.
     *
     * @param msg The message you would like logged.
     */
    public void w(String msg) {
        if (LOGW_ON) {
            String log2 = mModuleTag + msg;
            Log.w(sTag, log2);
            if (sSaveable) {
                log2File(log2);
            }
        }
    }

    /**
     * Send a WARNING log message and log the exception.
     *
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public void w(String msg, Throwable tr) {
        if (LOGW_ON) {
            String log2 = mModuleTag + msg;
            Log.w(sTag, log2, tr);
            if (sSaveable) {
                if (tr != null) {
                    log2 += "\n" + tr.getMessage();
                }
                log2File(log2);
            }
        }
    }

    /**
     * Send a WARNING log message and log the exception.
     *
     * @param tr An exception to log
     */
    public void w(Throwable tr) {
        if (LOGW_ON) {
            Log.w(sTag, mModuleTag, tr);
            if (sSaveable && tr != null) {
                String log2 = mModuleTag + "\n" + tr.getMessage();
                log2File(log2);
            }
        }
    }

    /**
     * What a Terrible Failure: Report a condition that should never happen. The
     * error will always be logged at level ASSERT with the call stack.
     * Depending on system configuration, a report may be added to the
     * DropBoxManager and/or the process may be terminated immediately with an
     * error dialog.
     *
     * @param msg The message you would like logged.
     */
    public void wtf(String msg) {
        if (LOGWTF_ON) {
            String log2 = mModuleTag + msg;
            Log.wtf(sTag, log2);
            if (sSaveable) {
                log2File(log2);
            }
        }
    }

    /**
     * What a Terrible Failure: Report a condition that should never happen. The
     * error will always be logged at level ASSERT with the call stack.
     * Depending on system configuration, a report may be added to the
     * DropBoxManager and/or the process may be terminated immediately with an
     * error dialog.
     *
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public void wtf(String msg, Throwable tr) {
        if (LOGWTF_ON) {
            String log2 = mModuleTag + msg;
            Log.wtf(sTag, log2, tr);
            if (sSaveable) {
                if (tr != null) {
                    log2 += "\n" + tr.getMessage();
                }
                log2File(log2);
            }
        }
    }

    /**
     * What a Terrible Failure: Report an exception that should never happen.
     * Similar to wtf(String, Throwable).
     *
     * @param tr An exception to log
     */
    public void wtf(Throwable tr) {
        if (LOGWTF_ON) {
            Log.wtf(sTag, mModuleTag, tr);
            if (sSaveable && tr != null) {
                String log2 = mModuleTag + "\n" + tr.getMessage();
                log2File(log2);
            }
        }
    }
}
