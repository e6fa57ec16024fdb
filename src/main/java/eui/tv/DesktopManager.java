/*
 * A static facade over the desktop service's singleton, which it fetches again with
 * letv.desktop.DesktopManager.get() on every call rather than caching it. Each wrapper forwards
 * its arguments unchanged, catches both Exception and Error, logs a warning and then returns a
 * fixed fallback instead of throwing. Array, String and Map getters fall back to null, boolean
 * ones to false, getMiniDesktopCount to -1 and getProgramCount to 0. Void setters just return
 * after logging. The remaining members are constants: desktop indices and names, port labels,
 * switch-port keys and lock-provider column values.
 */
package eui.tv;

import java.util.Map;

/**
 * Has no instance state and no ordering rules between calls, because every method is static and
 * reaches the delegate directly.
 */
public class DesktopManager {

    /**
     * Shared by every wrapper. Each warning is the method name, then "e=", a newline and the
     * throwable's message; string concatenation prints "null" when the message is absent.
     */
    private static final LogUtils sLogger = LogUtils.getInstance("desktop", "DesktopManager");

    /**
     * The six indices fill 0 to 5 with no gaps, declared out of numeric order: signal 0, box 1,
     * search 2, tv 3, on-demand 4, app 5.
     */
    public static final int DESKTOP_BOX = 1;
    public static final int DESKTOP_APP = 5;
    public static final int DESKTOP_ONDEMAND = 4;
    public static final int DESKTOP_TV = 3;
    public static final int DESKTOP_SEARCH = 2;
    public static final int DESKTOP_SIGNAL = 0;

    public static final String DESKTOP_NAME_SIGNAL = "signal";
    public static final String DESKTOP_NAME_ONDEMAND = "vod";
    public static final String DESKTOP_NAME_LIVE = "live";
    public static final String DESKTOP_NAME_SEARCH = "search";
    public static final String DESKTOP_NAME_BOX = "box";
    public static final String DESKTOP_NAME_APP = "app";

    /**
     * These are matched as exact strings, so "HDMI" and "HDMI 1" are different values and a test
     * against PORT_HDMI will not match a numbered port.
     */
    public static final String PORT_VGA = "VGA";
    public static final String PORT_LETV = "Super TV";
    public static final String PORT_YPBPR = "YPBPR";
    public static final String PORT_CVBS = "Composite";
    public static final String PORT_HDMI = "HDMI";
    public static final String PORT_HDMI1 = "HDMI 1";
    public static final String PORT_HDMI2 = "HDMI 2";
    public static final String PORT_HDMI3 = "HDMI 3";
    public static final String PORT_TV = "Analog TV";
    public static final String PORT_DTV = "Digital TV";
    public static final String PORT_LE_SOURCE = "LE SOURCE";

    public static final String ACTION_SWITCH_PORT = "com.letv.desktop.action.switch_port";

    /**
     * Key strings for values sent with ACTION_SWITCH_PORT. The values for the desktop index and
     * name keys differ in form from their constant names.
     */
    public static final String EXTRA_PORT = "extraPort";
    public static final String EXTRA_WITH_ANIM = "extraWithAnim";
    public static final String EXTRA_PAGE = "extraPage";
    public static final String EXTRA_DIRECTION = "extraDirection";
    public static final String EXTRA_DESKTOP_INDEX = "toDesktopIndex";
    public static final String EXTRA_DESKTOP_NAME = "toDesktopName";

    public static final String LAUNCHER_PACKAGENAME = "com.quadatec.launcher";

    public static final String SERVICE_NAME = "desktop_manager";

    /**
     * At -1 this sits below DESKTOP_INDEX_MIN (0), so it can never equal one of the six real
     * indices.
     */
    public static final int DESKTOP_INVALID = -1;
    /**
     * Read as an inclusive range, 2 to 5 covers search, tv, on-demand and app, which is four of
     * the six desktops. Signal (0) and box (1) fall outside it.
     */
    public static final int DESKTOP_LAUNCHER_MIN = 2;
    public static final int DESKTOP_LAUNCHER_MAX = 5;

    /**
     * Protected, so these bounds are visible only within this package and to subclasses, unlike
     * the public launcher bounds above.
     */
    protected static final int DESKTOP_INDEX_MIN = 0;
    protected static final int DESKTOP_INDEX_MAX = 5;

    /**
     * A failure here leaves no trace for the caller beyond the log line, because the method
     * returns normally either way.
     */
    public static void clearDesktopCache() {
        try {
            letv.desktop.DesktopManager.get().clearDesktopCache();
        } catch (Error e) {
            sLogger.w("clearDesktopCache e=\n" + e.getMessage());
        } catch (Exception e) {
            sLogger.w("clearDesktopCache e=\n" + e.getMessage());
        }
    }

    /**
     * Returns false both when the delegate answers false and when any Exception or Error is
     * thrown, so callers cannot tell the two apart.
     */
    public static boolean detectInputSource(String inputSource) {
        try {
            return letv.desktop.DesktopManager.get().detectInputSource(inputSource);
        } catch (Error e) {
            sLogger.w("detectInputSource e=\n" + e.getMessage());
        } catch (Exception e) {
            sLogger.w("detectInputSource e=\n" + e.getMessage());
        }
        return false;
    }

    /**
     * Exception is caught before Error here, while some wrappers use the reverse order. Neither
     * class extends the other, so only one clause can match and the order has no effect.
     */
    public static String[] getAllDesktopNames() {
        try {
            return letv.desktop.DesktopManager.get().getAllDesktopNames();
        } catch (Exception e) {
            sLogger.w("getAllDesktopNames e=\n" + e.getMessage());
        } catch (Error e) {
            sLogger.w("getAllDesktopNames e=\n" + e.getMessage());
        }
        return null;
    }

    /**
     * A null return means the delegate call failed. Callers should null-check before iterating.
     */
    public static String[] getAllDesktopTags() {
        try {
            return letv.desktop.DesktopManager.get().getAllDesktopTags();
        } catch (Exception e) {
            sLogger.w("getAllDesktopTags e=\n" + e.getMessage());
        } catch (Error e) {
            sLogger.w("getAllDesktopTags e=\n" + e.getMessage());
        }
        return null;
    }

    /**
     * A null return means the delegate call failed. It is not an empty map, so callers must guard
     * before calling get or iterating.
     */
    public static Map<String, String> getAllLockedDesktopMap() {
        try {
            return letv.desktop.DesktopManager.get().getAllLockedDesktopMap();
        } catch (Exception e) {
            sLogger.w("getAllLockedDesktopMap e=\n" + e.getMessage());
        } catch (Error e) {
            sLogger.w("getAllLockedDesktopMap e=\n" + e.getMessage());
        }
        return null;
    }

    /**
     * Null on failure, which callers cannot tell apart from a null returned by the delegate
     * itself.
     */
    public static String getCurrentDesktopScreen() {
        try {
            return letv.desktop.DesktopManager.get().getCurrentDesktopScreen();
        } catch (Exception e) {
            sLogger.w("getCurrentDesktopScreen e=\n" + e.getMessage());
        } catch (Error e) {
            sLogger.w("getCurrentDesktopScreen e=\n" + e.getMessage());
        }
        return null;
    }

    /**
     * Null on failure. Callers comparing the result against the PORT_ constants should put the
     * constant first, as in PORT_HDMI.equals(name), to avoid a NullPointerException.
     */
    public static String getCurrentPortName() {
        try {
            return letv.desktop.DesktopManager.get().getCurrentPortName();
        } catch (Exception e) {
            sLogger.w("getCurrentPortName e=\n" + e.getMessage());
        } catch (Error e) {
            sLogger.w("getCurrentPortName e=\n" + e.getMessage());
        }
        return null;
    }

    /**
     * Same null-on-failure contract as getAllDesktopNames.
     */
    public static String[] getEnabledDesktopNames() {
        try {
            return letv.desktop.DesktopManager.get().getEnabledDesktopNames();
        } catch (Exception e) {
            sLogger.w("getEnabledDesktopNames e=\n" + e.getMessage());
        } catch (Error e) {
            sLogger.w("getEnabledDesktopNames e=\n" + e.getMessage());
        }
        return null;
    }

    /**
     * Same null-on-failure contract as getAllDesktopTags.
     */
    public static String[] getEnabledDesktopTags() {
        try {
            return letv.desktop.DesktopManager.get().getEnabledDesktopTags();
        } catch (Exception e) {
            sLogger.w("getEnabledDesktopTags e=\n" + e.getMessage());
        } catch (Error e) {
            sLogger.w("getEnabledDesktopTags e=\n" + e.getMessage());
        }
        return null;
    }

    /**
     * Null on failure, so a null result does not mean that no desktops are locked.
     */
    public static String[] getLockedDesktopTags() {
        try {
            return letv.desktop.DesktopManager.get().getLockedDesktopTags();
        } catch (Exception e) {
            sLogger.w("getLockedDesktopTags e=\n" + e.getMessage());
        } catch (Error e) {
            sLogger.w("getLockedDesktopTags e=\n" + e.getMessage());
        }
        return null;
    }

    /**
     * Null on failure, indistinguishable from a delegate returning no main tag.
     */
    public static String getMainDesktopTag() {
        try {
            return letv.desktop.DesktopManager.get().getMainDesktopTag();
        } catch (Exception e) {
            sLogger.w("getMainDesktopTag e=\n" + e.getMessage());
        } catch (Error e) {
            sLogger.w("getMainDesktopTag e=\n" + e.getMessage());
        }
        return null;
    }

    /**
     * Falls back to -1 on failure, a value no real count can take, so callers can detect the
     * failure.
     */
    public static int getMiniDesktopCount() {
        try {
            return letv.desktop.DesktopManager.get().getMiniDesktopCount();
        } catch (Error e) {
            sLogger.w("getMiniDesktopCount e=\n" + e.getMessage());
        } catch (Exception e) {
            sLogger.w("getMiniDesktopCount e=\n" + e.getMessage());
        }
        return -1;
    }

    /**
     * Falls back to 0, which matches a genuine empty count. A tag with no programs and a failed
     * lookup look the same to the caller.
     */
    public static int getProgramCount(String desktopTag) {
        try {
            return letv.desktop.DesktopManager.get().getProgramCount(desktopTag);
        } catch (Error e) {
            sLogger.w("getProgramCount e=\n" + e.getMessage());
        } catch (Exception e) {
            sLogger.w("getProgramCount e=\n" + e.getMessage());
        }
        return 0;
    }

    /**
     * Null on failure, so callers should check before iterating.
     */
    public static String[] getSupportInput() {
        try {
            return letv.desktop.DesktopManager.get().getSupportInput();
        } catch (Exception e) {
            sLogger.w("getSupportInput e=\n" + e.getMessage());
        } catch (Error e) {
            sLogger.w("getSupportInput e=\n" + e.getMessage());
        }
        return null;
    }

    /**
     * False on failure as well as on a real false answer.
     */
    public static boolean hasMonitorModeConfirmBackEvent() {
        try {
            return letv.desktop.DesktopManager.get().hasMonitorModeConfirmBackEvent();
        } catch (Error e) {
            sLogger.w("hasMonitorModeConfirmBackEvent e=\n" + e.getMessage());
        } catch (Exception e) {
            sLogger.w("hasMonitorModeConfirmBackEvent e=\n" + e.getMessage());
        }
        return false;
    }

    /**
     * False on failure, so a failed query reads as the desktop not being shown.
     */
    public static boolean isCurrentDesktopShowed() {
        try {
            return letv.desktop.DesktopManager.get().isCurrentDesktopShowed();
        } catch (Exception e) {
            sLogger.w("isCurrentDesktopShowed e=\n" + e.getMessage());
        } catch (Error e) {
            sLogger.w("isCurrentDesktopShowed e=\n" + e.getMessage());
        }
        return false;
    }

    /**
     * False on failure, so a failed query reads as storage mode being off.
     */
    public static boolean isStorageMode() {
        try {
            return letv.desktop.DesktopManager.get().isStorageMode();
        } catch (Error e) {
            sLogger.w("isStorageMode e=\n" + e.getMessage());
        } catch (Exception e) {
            sLogger.w("isStorageMode e=\n" + e.getMessage());
        }
        return false;
    }

    /**
     * The array is passed straight through with no null or length check here.
     */
    public static void setAllDesktopNames(String[] desktopNames) {
        try {
            letv.desktop.DesktopManager.get().setAllDesktopNames(desktopNames);
        } catch (Error e) {
            sLogger.w("setAllDesktopNames e=\n" + e.getMessage());
        } catch (Exception e) {
            sLogger.w("setAllDesktopNames e=\n" + e.getMessage());
        }
    }

    public static void setAllDesktopTags(String[] desktopTags) {
        try {
            letv.desktop.DesktopManager.get().setAllDesktopTags(desktopTags);
        } catch (Error e) {
            sLogger.w("setAllDesktopTags e=\n" + e.getMessage());
        } catch (Exception e) {
            sLogger.w("setAllDesktopTags e=\n" + e.getMessage());
        }
    }

    /**
     * The string is forwarded as given. Failures are only logged.
     */
    public static void setCurrentDesktopScreen(String str) {
        try {
            letv.desktop.DesktopManager.get().setCurrentDesktopScreen(str);
        } catch (Exception e) {
            sLogger.w("setCurrentDesktopScreen e=\n" + e.getMessage());
        } catch (Error e) {
            sLogger.w("setCurrentDesktopScreen e=\n" + e.getMessage());
        }
    }

    public static void setCurrentDesktopVisibility(boolean visibility) {
        try {
            letv.desktop.DesktopManager.get().setCurrentDesktopVisibility(visibility);
        } catch (Exception e) {
            sLogger.w("setCurrentDesktopVisibility e=\n" + e.getMessage());
        } catch (Error e) {
            sLogger.w("setCurrentDesktopVisibility e=\n" + e.getMessage());
        }
    }

    /**
     * Because the setter swallows failures, a later getCurrentPortName may still return the old
     * value with no error reported to the caller.
     */
    public static void setCurrentPortName(String portName) {
        try {
            letv.desktop.DesktopManager.get().setCurrentPortName(portName);
        } catch (Exception e) {
            sLogger.w("setCurrentPortName e=\n" + e.getMessage());
        } catch (Error e) {
            sLogger.w("setCurrentPortName e=\n" + e.getMessage());
        }
    }

    public static void setEnabledDesktopNames(String[] desktopNames) {
        try {
            letv.desktop.DesktopManager.get().setEnabledDesktopNames(desktopNames);
        } catch (Error e) {
            sLogger.w("setEnabledDesktopNames e=\n" + e.getMessage());
        } catch (Exception e) {
            sLogger.w("setEnabledDesktopNames e=\n" + e.getMessage());
        }
    }

    public static void setEnabledDesktopTags(String[] desktopTags) {
        try {
            letv.desktop.DesktopManager.get().setEnabledDesktopTags(desktopTags);
        } catch (Error e) {
            sLogger.w("setEnabledDesktopTags e=\n" + e.getMessage());
        } catch (Exception e) {
            sLogger.w("setEnabledDesktopTags e=\n" + e.getMessage());
        }
    }

    public static void setLockedDesktopTags(String[] desktopTags) {
        try {
            letv.desktop.DesktopManager.get().setLockedDesktopTags(desktopTags);
        } catch (Error e) {
            sLogger.w("setLockedDesktopTags e=\n" + e.getMessage());
        } catch (Exception e) {
            sLogger.w("setLockedDesktopTags e=\n" + e.getMessage());
        }
    }

    public static void setMainDesktopTag(String desktopTags) {
        try {
            letv.desktop.DesktopManager.get().setMainDesktopTag(desktopTags);
        } catch (Error e) {
            sLogger.w("setMainDesktopTag e=\n" + e.getMessage());
        } catch (Exception e) {
            sLogger.w("setMainDesktopTag e=\n" + e.getMessage());
        }
    }

    /**
     * The count is passed through without a range check. Even a negative value such as -1 reaches
     * the delegate.
     */
    public static void setMiniDesktopCount(int count) {
        try {
            letv.desktop.DesktopManager.get().setMiniDesktopCount(count);
        } catch (Error e) {
            sLogger.w("setMiniDesktopCount e=\n" + e.getMessage());
        } catch (Exception e) {
            sLogger.w("setMiniDesktopCount e=\n" + e.getMessage());
        }
    }

    public static void setMonitorModeConfirmBackEvent(boolean has) {
        try {
            letv.desktop.DesktopManager.get().setMonitorModeConfirmBackEvent(has);
        } catch (Error e) {
            sLogger.w("setMonitorModeConfirmBackEvent e=\n" + e.getMessage());
        } catch (Exception e) {
            sLogger.w("setMonitorModeConfirmBackEvent e=\n" + e.getMessage());
        }
    }

    public static void setStorageMode(boolean storage) {
        try {
            letv.desktop.DesktopManager.get().setStorageMode(storage);
        } catch (Error e) {
            sLogger.w("setStorageMode e=\n" + e.getMessage());
        } catch (Exception e) {
            sLogger.w("setStorageMode e=\n" + e.getMessage());
        }
    }

    /**
     * This only forwards the flag. Whether switchToDefaultBySTR later acts on it is up to the
     * delegate.
     */
    public static void setSwitchToDefaultBySTR(boolean holdForDefault) {
        try {
            letv.desktop.DesktopManager.get().setSwitchToDefaultBySTR(holdForDefault);
        } catch (Error e) {
            sLogger.w("setSwitchToDefaultBySTR e=\n" + e.getMessage());
        } catch (Exception e) {
            sLogger.w("setSwitchToDefaultBySTR e=\n" + e.getMessage());
        }
    }

    /**
     * This is the only wrapper whose warning includes its argument, wrapped in brackets, for
     * example "switchDesktopByTag [vod] e=" followed by the message.
     */
    public static boolean switchDesktopByTag(String desktopTags, boolean withAnim) {
        try {
            return letv.desktop.DesktopManager.get().switchDesktopByTag(desktopTags,withAnim);
        } catch (Exception e) {
            sLogger.w("switchDesktopByTag ["+desktopTags+"] e=\n" + e.getMessage());
        } catch (Error e) {
            sLogger.w("switchDesktopByTag ["+desktopTags+"] e=\n" + e.getMessage());
        }
        return false;
    }

    /**
     * False on failure, the same as when the delegate declines to switch.
     */
    public static boolean switchToDefaultBySTR() {
        try {
            return letv.desktop.DesktopManager.get().switchToDefaultBySTR();
        } catch (Error e) {
            sLogger.w("switchToDefaultBySTR e=\n" + e.getMessage());
        } catch (Exception e) {
            sLogger.w("switchToDefaultBySTR e=\n" + e.getMessage());
        }
        return false;
    }

    /**
     * False covers both a refused switch and a thrown exception.
     */
    public static boolean switchToLeftDesktop() {
        try {
            return letv.desktop.DesktopManager.get().switchToLeftDesktop();
        } catch (Exception e) {
            sLogger.w("switchToLeftDesktop e=\n" + e.getMessage());
        } catch (Error e) {
            sLogger.w("switchToLeftDesktop e=\n" + e.getMessage());
        }
        return false;
    }

    /**
     * Like switchToLeftDesktop, but with Error caught first, which has no effect on behaviour.
     */
    public static boolean switchToRightDesktop() {
        try {
            return letv.desktop.DesktopManager.get().switchToRightDesktop();
        } catch (Error e) {
            sLogger.w("switchToRightDesktop e=\n" + e.getMessage());
        } catch (Exception e) {
            sLogger.w("switchToRightDesktop e=\n" + e.getMessage());
        }
        return false;
    }

    /**
     * False on failure. The input source string is not logged here, unlike the tag in
     * switchDesktopByTag.
     */
    public static boolean switchToSignalDesktop(String inputSource) {
        try {
            return letv.desktop.DesktopManager.get().switchToSignalDesktop(inputSource);
        } catch (Error e) {
            sLogger.w("switchToSignalDesktop e=\n" + e.getMessage());
        } catch (Exception e) {
            sLogger.w("switchToSignalDesktop e=\n" + e.getMessage());
        }
        return false;
    }

    /**
     * The content URI is for the desktop lock provider, whose rows carry the status and tag
     * columns named below.
     */
    public static final String DESKTOP_LOCK_URI = "content://com.quadatec.helper.DesktopLockProvider/desktoplock";
    public static final String DESTOP_LOCK_STATUS = "status";
    public static final String DESTOP_LOCK_TAG = "tag";
    /**
     * Lock status values are the strings "1" and "0", not integers, so they must be compared with
     * equals on the stored string.
     */
    public static final String DESKTOP_STATUS_LOCKED = "1";
    public static final String DESKTOP_STATUS_UNLOCKED = "0";


}
