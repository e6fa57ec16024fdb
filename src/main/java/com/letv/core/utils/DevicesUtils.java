/*
 * Works out which TV or box model the app runs on, its UI version and its playback and display
 * capabilities, and offers helpers for device id, screen metrics, sales area and a terminal series
 * label. Most answers come from LetvManagerUtil calls inside try/catch on Throwable, with a system
 * property read through SystemUtil or a fixed default when the call throws or returns nothing. The
 * model text and the DeviceInfo built from it are cached in static fields on first use, as are the
 * device id and the 4K answer. is3DPermitted, isDolbyPermitted and isLetv4K set static failure
 * flags that getDeviceProperty reads straight after each call, so those calls must stay paired
 * with their flag checks.
 */
package com.letv.core.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.letv.core.config.DeviceConfigLoader;
import com.letv.core.bean.DeviceInfo;
import com.letv.core.log.Logger;
import com.letv.coresdk.utils.MD5;

import java.util.Locale;

/**
 * All state lives in static fields, so every cache and one-shot log switch lasts for the life of
 * the process and is shared by all callers.
 */
public class DevicesUtils {
    public static final String AREA_CN = "CN";
    public static final String AREA_HK = "HK";
    public static final String AREA_IN = "IN";
    public static final String AREA_TW = "TW";
    public static final String AREA_US = "US";
    private static final String DEVICEDATA = "devicedata";
    private static final String DEVICETYPE = "devicetype";
    private static final String DEVICE_OTHER = "DEVICE_OTHER";
    private static final String DEVICE_S50 = "DEVICE_S50";
    private static final String HISENSEPRODUCTSERIES = "ro.product.series";
    private static final String HISENSE_SERIES = "hisense_series";
    /**
     * Gesture and menu key codes come in pairs; the gesture checks accept either value of a pair.
     */
    private static final int KEYCODE_GESTURE_LEFT_228 = 228;
    private static final int KEYCODE_GESTURE_LEFT_4407 = 4407;
    private static final int KEYCODE_GESTURE_RIGHT_229 = 229;
    private static final int KEYCODE_GESTURE_RIGHT_4408 = 4408;
    private static final int KEYCODE_LETV_234 = 234;
    private static final int KEYCODE_LETV_4415 = 4415;
    private static final int KEYCODE_LIST_224 = 224;
    private static final int KEYCODE_LIST_225 = 225;
    private static final int KEYCODE_LIST_257 = 257;
    /**
     * System property read by getDeviceTypeTextInternal when LetvManagerUtil gives no model.
     */
    private static final String LETVPRODUCTNAME = "ro.letv.product.name";
    /**
     * Property whose value must equal LOWERCASE3D exactly for isS503D to report the 3D variant.
     */
    private static final String LETVPRODUCTVARIANT = "ro.letv.product.variant";
    /**
     * Property used by getRealUIVersion when LetvManagerUtil gives no UI version.
     */
    private static final String LETVUIVERSION = "ro.letv.ui";
    private static final String LOWERCASE3D = "3d";
    private static final String MAINDATA = "maindata";
    public static final int PICTURE_MODE_PROTECTED = 1;
    public static final int PICTURE_MODE_STANDARD = 0;
    public static final int PLATFORM_6A801 = 0;
    public static final int PLATFORM_6A918 = 1;
    public static final int PLATFORM_6A928 = 2;
    public static final int PLATFORM_6A938 = 3;
    public static final int PLATFORM_APQ8064 = 4;
    public static final int PLATFORM_APQ8094 = 5;
    public static final int PLATFORM_APQ8096 = 6;
    public static final int PLATFORM_S812 = 8;
    public static final int PLATFORM_S905 = 7;
    private static final String TAG = "DevicesUtils";
    private static final String TYPE3D = "type3d";
    public static final String TYPE_C1 = "c1";
    public static final String TYPE_C1A = "c1a";
    public static final String TYPE_C1B = "c1b";
    public static final String TYPE_C1S = "c1s";
    public static final String TYPE_C1SB = "c1s-b";
    public static final String TYPE_C2 = "c2";
    public static final String TYPE_CES65 = "ces65";
    public static final String TYPE_G1 = "g1";
    public static final String TYPE_GS39 = "gs39";
    public static final String TYPE_MAX3120 = "max3120";
    public static final String TYPE_MAX365 = "max365";
    public static final String TYPE_MAX455B = "max455b";
    public static final String TYPE_MAX455O = "max455o";
    public static final String TYPE_MAX465B = "max465b";
    public static final String TYPE_MAX465C = "max465c";
    public static final String TYPE_MAX465OC = "max465oc";
    public static final String TYPE_MAX470 = "max470";
    public static final String TYPE_MAX470S = "max470s";
    public static final String TYPE_MAX475 = "max475";
    public static final String TYPE_MAX55B = "max55b";
    public static final String TYPE_MAX70 = "max70";
    public static final String TYPE_MXYTV = "mxytv";
    public static final String TYPE_NEWC1S = "newc1s";
    public static final String TYPE_OTHER = "other";
    public static final String TYPE_PHI49 = "phi49";
    public static final String TYPE_PHI55 = "phi55";
    public static final String TYPE_RECOVERY = "0radixROM";
    public static final String TYPE_S240F = "s240f";
    public static final String TYPE_S243F = "s243f";
    public static final String TYPE_S250F = "s250f";
    public static final String TYPE_S250U = "s250u";
    public static final String TYPE_S255U = "s255u";
    public static final String TYPE_S40 = "s40";
    public static final String TYPE_S50 = "s50";
    public static final String TYPE_SHM6 = "shm6";
    public static final String TYPE_T1S = "t1s";
    public static final String TYPE_U1 = "u1";
    public static final String TYPE_U2 = "u2";
    public static final String TYPE_U3 = "u3";
    public static final String TYPE_U4 = "u4";
    public static final String TYPE_UMAX120S = "umax120s";
    public static final String TYPE_UMAX85 = "umax85";
    public static final String TYPE_X340N = "x340n";
    public static final String TYPE_X340S = "x340s";
    public static final String TYPE_X343S = "x343s";
    public static final String TYPE_X349 = "x349";
    public static final String TYPE_X350N = "x350n";
    public static final String TYPE_X350U = "x350u";
    public static final String TYPE_X355P = "x355p";
    public static final String TYPE_X365 = "x365";
    public static final String TYPE_X440 = "x440";
    public static final String TYPE_X443 = "x443";
    public static final String TYPE_X443P = "x443p";
    public static final String TYPE_X449 = "x449";
    public static final String TYPE_X449P = "x449p";
    public static final String TYPE_X450 = "x450";
    public static final String TYPE_X450P = "x450p";
    public static final String TYPE_X455 = "x455";
    public static final String TYPE_X455C = "x455c";
    public static final String TYPE_X465 = "x465";
    public static final String TYPE_X465C = "x465c";
    public static final String TYPE_X60 = "x60";
    /**
     * Matched exactly by UIVersion.getUIVersionByString; UITYPE_OTHER marks any version that is
     * not recognised.
     */
    private static final String UITYPE_20 = "2.0";
    private static final String UITYPE_23 = "2.3";
    private static final String UITYPE_30 = "3.0";
    private static final String UITYPE_50 = "5.0";
    private static final String UITYPE_OTHER = "0.0";
    private static final String UIVERSION = "uiversion";
    private static final int UIVERSION_CODE_30 = 3;
    private static final int UIVERSION_CODE_50 = 5;
    public static final String UI_TYPE_ATV_PREFIX = "atv";
    public static final String UI_TYPE_ATV_US = "atv_us";
    public static final String UI_TYPE_CIBN = "cibn";
    public static final String UI_TYPE_CIBN_UEC = "cibn_uec";
    public static final String UI_TYPE_FULL = "full";
    public static final String UI_TYPE_FULL_CN = "full_cn";
    public static final String UI_TYPE_FULL_US = "full_us";
    public static final String UI_TYPE_GAME_CIBN = "game_cibn";
    public static final String UI_TYPE_HK = "hk";
    public static final String UI_TYPE_OTT = "ott";
    public static final String UI_TYPE_OTT_CN = "ott_cn";
    public static final String UI_TYPE_US = "us";
    private static final String UPPERCASE3D = "3D";
    private static final String ZERO = "0";
    /**
     * Each flag is set when the matching LetvManagerUtil query throws, and getDeviceProperty turns
     * it into a 2 for that part of its result.
     */
    private static boolean flag_3d = false;
    private static boolean flag_4k = false;
    private static boolean flag_db = false;
    /**
     * One-shot log switches, each cleared after its first message. isLogInnerType is shared by the
     * private getDevice and getDeviceType, so only the first of the two to run logs.
     */
    private static boolean isLogInnerType = true;
    private static boolean isLogType = true;
    private static boolean isLogType3d = true;
    private static boolean isLogUIVersion = true;
    /**
     * Lazy caches filled on first use and never reset, so later changes to the model text are not
     * picked up.
     */
    private static DeviceInfo mDevice = null;
    private static DeviceType mDeviceType = null;
    private static final String mEndTime = "2016-02-25 23:59:59";
    /**
     * Device id shared by getDeviceId and getIEMI; once it is non-null both methods return it
     * without querying again, so whichever runs first decides the id.
     */
    private static String DEVICE_ID;
    /**
     * Null means isLetv4K has not asked yet; after the first call it holds the answer for good.
     */
    private static Boolean mIs4KSupported = null;
    private static Boolean mIsSupportFirstSeek = null;
    private static Boolean mIsSupportPreBuffering = null;
    private static final boolean mThirdDevicePermitted = false;
    private static String strDeviceType = "0";
    private static String strHisenseSeries;
    private static String strType3D = "0";
    private static String strUIVersion = "0";
    /**
     * Build.MODEL values that getTerminalSeries returns unchanged. "Letv G1" is listed twice,
     * which does no harm because the loop stops at the first match.
     */
    public static final String[] NEW_DEVICE_MODEL = new String[]{"Letv C1", "Letv C1S", "Letv T1S", "Letv New C1S", "Letv U1", "Letv G1", "Letv U2", "Letv U3", "LBA-010-CH", "Letv G1", "Letv S50", "Letv S40", "Letv X50 Air", "Letv X3-55 Pro", "Letv X3-55", "Letv Max3-120", "Letv Max3-65", "Letv X3-65", "Letv S50 Air", "Letv S40 Air", "Letv S40 Air L", "Letv S43 Air", "Letv X3-43", "Letv X3-40", "Letv X3-40S", "Letv X3-43S", "Letv GS39", "Letv Max4-70", "Letv X3-50 UHD", "Letv X3-50", "Letv Max4-65 Curved", "Letv CES65", "Letv uMax120"};
    private static final Logger logger = new Logger(TAG);

    /**
     * Coarse UI version buckets, each holding the exact string it is matched by.
     */
    public enum UIVersion {
        UIVERSION_20(DevicesUtils.UITYPE_20),
        UIVERSION_23(DevicesUtils.UITYPE_23),
        UIVERSION_30(DevicesUtils.UITYPE_30),
        UIVERSION_50(DevicesUtils.UITYPE_50),
        UIVERSION_OTHER(DevicesUtils.UITYPE_OTHER);

        final String mUIVersion;

        UIVersion(String uiVersion) {
            this.mUIVersion = uiVersion;
        }

        public String getUIVersion() {
            return this.mUIVersion;
        }

        /**
         * Null or empty input gives UIVERSION_OTHER. Otherwise the string is parsed and only the
         * major part is used to remap it. "3.7" becomes "3.0", "6" becomes "5.0", while "2.3"
         * stays as written and matches UIVERSION_23. A string below 3 must equal a constant
         * exactly: "2.30" parses to 2, is not remapped, matches nothing and gives UIVERSION_OTHER.
         */
        public static UIVersion getUIVersionByString(String uiVersion) {
            double value = 0.0d;
            if (uiVersion == null || uiVersion.isEmpty()) {
                return UIVERSION_OTHER;
            }
            try {
                // A non-numeric string such as "abc" throws NumberFormatException here; it is
                // caught, value stays 0.0 and the raw string goes on to the exact match below.
                value = Double.valueOf(uiVersion).doubleValue();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            // Any 3.x or 4.x version maps to 3.0, anything from 5 upwards to 5.0
            int major = (int) value;
            // Majors below 3, including the 0 left by a failed parse, keep the original string.
            if (major < 3 || major >= 5) {
                if (major >= 5) {
                    uiVersion = DevicesUtils.UITYPE_50;
                }
            } else {
                uiVersion = DevicesUtils.UITYPE_30;
            }
            // Linear search that returns the first constant whose string is equal to uiVersion.
            UIVersion[] values = values();
            int i = 0;
            int length = values.length;
            while (i < length) {
                UIVersion version = values[i];
                if (!version.getUIVersion().equals(uiVersion)) {
                    i++;
                } else {
                    return version;
                }
            }
            return UIVERSION_OTHER;
        }
    }

    /**
     * Known model codes, each holding its lowercase code string; DEVICE_OTHER is the fallback for
     * anything unmatched.
     */
    public enum DeviceType {
        DEVICE_X60(DevicesUtils.TYPE_X60),
        DEVICE_S50(DevicesUtils.TYPE_S50),
        DEVICE_S40(DevicesUtils.TYPE_S40),
        DEVICE_C1(DevicesUtils.TYPE_C1),
        DEVICE_C1S(DevicesUtils.TYPE_C1S),
        DEVICE_OTHER("other"),
        DEVICE_MAX70(DevicesUtils.TYPE_MAX70),
        DEVICE_MAX470(DevicesUtils.TYPE_MAX470),
        DEVICE_S250F(DevicesUtils.TYPE_S250F),
        DEVICE_S250U(DevicesUtils.TYPE_S250U),
        DEVICE_X355P(DevicesUtils.TYPE_X355P),
        DEVICE_X350U(DevicesUtils.TYPE_X350U),
        DEVICE_X365(DevicesUtils.TYPE_X365),
        DEVICE_X343S(DevicesUtils.TYPE_X343S),
        DEVICE_X340S(DevicesUtils.TYPE_X340S),
        DEVICE_S243F(DevicesUtils.TYPE_S243F),
        DEVICE_MAX3120(DevicesUtils.TYPE_MAX3120),
        DEVICE_NEWC1S(DevicesUtils.TYPE_NEWC1S),
        DEVICE_C2(DevicesUtils.TYPE_C2),
        DEVICE_T1S(DevicesUtils.TYPE_T1S),
        DEVICE_S240F(DevicesUtils.TYPE_S240F),
        DEVICE_MXYTV(DevicesUtils.TYPE_MXYTV),
        DEVICE_GS39(DevicesUtils.TYPE_GS39),
        DEVICE_RECOVERY(DevicesUtils.TYPE_RECOVERY),
        DEVICE_S255U(DevicesUtils.TYPE_S255U),
        DEVICE_MAX365(DevicesUtils.TYPE_MAX365),
        DEVICE_U2(DevicesUtils.TYPE_U2),
        DEVICE_G1(DevicesUtils.TYPE_G1),
        DEVICE_X440(DevicesUtils.TYPE_X440),
        DEVICE_X443(DevicesUtils.TYPE_X443),
        DEVICE_X443P(DevicesUtils.TYPE_X443P),
        DEVICE_X449(DevicesUtils.TYPE_X449),
        DEVICE_X449P(DevicesUtils.TYPE_X449P),
        DEVICE_X450(DevicesUtils.TYPE_X450),
        DEVICE_X450P(DevicesUtils.TYPE_X450P),
        DEVICE_X455(DevicesUtils.TYPE_X455),
        DEVICE_X455C(DevicesUtils.TYPE_X455C),
        DEVICE_X465(DevicesUtils.TYPE_X465),
        DEVICE_X465C(DevicesUtils.TYPE_X465C),
        DEVICE_UMAX120S(DevicesUtils.TYPE_UMAX120S),
        DEVICE_UMAX85(DevicesUtils.TYPE_UMAX85);

        final String mDeviceType;

        DeviceType(String deviceType) {
            this.mDeviceType = deviceType;
        }

        public String getDeviceType() {
            return this.mDeviceType;
        }

        /**
         * Lowercases with the default locale and then needs an exact match: "X60" gives
         * DEVICE_X60, but "x60pro" gives DEVICE_OTHER. A null argument throws NullPointerException
         * on the toLowerCase call.
         */
        public static DeviceType getDeviceTypeByString(String deviceType) {
            String typeCode = deviceType.toLowerCase();
            DeviceType[] values = values();
            int i = 0;
            int length = values.length;
            while (i < length) {
                DeviceType type = values[i];
                if (type.getDeviceType().equals(typeCode)) {
                    return type;
                }
                i++;
            }
            return DEVICE_OTHER;
        }

        /**
         * True only for the seven box types listed. DevicesUtils.isLetvBox does not call this; it
         * asks the cached DeviceInfo instead.
         */
        public static boolean isLetvBox(DeviceType deviceType) {
            if (deviceType == DEVICE_C1 || deviceType == DEVICE_C1S || deviceType == DEVICE_NEWC1S || deviceType == DEVICE_C2 || deviceType == DEVICE_T1S || deviceType == DEVICE_U2 || deviceType == DEVICE_G1) {
                return true;
            }
            return false;
        }
    }

    /**
     * Builds the DeviceInfo from the model text through DeviceConfigLoader on the first call and
     * keeps it. If the loader returns null, the next call tries again. Getting the model text
     * first resolves the UI version, so the first call makes several LetvManagerUtil queries.
     */
    public static DeviceInfo getDevice() {
        if (mDevice == null) {
            mDevice = getDevice(getDeviceTypeTextInternal());
        }
        return mDevice;
    }

    /**
     * Logs the raw model text once, then hands it to DeviceConfigLoader unchanged, with no
     * normalisation.
     */
    private static DeviceInfo getDevice(String deviceType) {
        if (isLogInnerType) {
            isLogInnerType = false;
            logger.info("get from system command, type:" + deviceType);
        }
        return DeviceConfigLoader.getDeviceInfo(deviceType);
    }

    /**
     * Reads the flag from the cached DeviceInfo, not from the DeviceType enum list.
     */
    public static boolean isLetvBox() {
        return getDevice().isLetvBox();
    }

    /**
     * Either code of the pair counts as the key.
     */
    public static boolean isLetvKeyCode(int keyCode) {
        if (keyCode == KEYCODE_LETV_234 || keyCode == KEYCODE_LETV_4415) {
            return true;
        }
        return false;
    }

    /**
     * True only for the fifteen DeviceType values listed, resolved through the cached enum, which
     * is separate from the DeviceInfo cache.
     */
    public static boolean isSetLevel() {
        DeviceType deviceType = getDeviceType();
        if (deviceType == DeviceType.DEVICE_X60 || deviceType == DeviceType.DEVICE_MAX70 || deviceType == DeviceType.DEVICE_MAX470 || deviceType == DeviceType.DEVICE_S250F || deviceType == DeviceType.DEVICE_S250U || deviceType == DeviceType.DEVICE_X350U || deviceType == DeviceType.DEVICE_X355P || deviceType == DeviceType.DEVICE_MAX3120 || deviceType == DeviceType.DEVICE_S240F || deviceType == DeviceType.DEVICE_S255U || deviceType == DeviceType.DEVICE_MAX365 || deviceType == DeviceType.DEVICE_S243F || deviceType == DeviceType.DEVICE_X340S || deviceType == DeviceType.DEVICE_X343S || deviceType == DeviceType.DEVICE_X365) {
            return true;
        }
        return false;
    }

    public static boolean isBufferPolicyForBox() {
        return getDevice().isBufferPolicyForBox();
    }

    /**
     * Catching Throwable rather than Exception means an Error raised by the call also yields
     * false, and it is logged rather than thrown.
     */
    public static boolean isSupportEyeProtection() {
        boolean isSupport;
        try {
            isSupport = LetvManagerUtil.isSupportEyeProtection();
        } catch (Throwable th) {
            isSupport = false;
            logger.error("LetvManager isSupportEyeProtection function is not supported.");
        }
        logger.info("get from LetvManager, isSupportEyeProtection:" + isSupport);
        return isSupport;
    }

    /**
     * The result only tells whether the call returned without throwing, not whether the mode took
     * effect.
     */
    public static boolean setEyeProtectionMode(Context context, int level) {
        boolean isSet;
        try {
            LetvManagerUtil.setEyeProtectionMode(context, level);
            isSet = true;
        } catch (Throwable th) {
            isSet = false;
            logger.error("LetvManager setEyeProtectionMode function is not supported.");
        }
        logger.info("get from LetvManager, isSupportEyeProtection:" + isSet);
        return isSet;
    }

    /**
     * Falls back to 1 when the LetvManagerUtil call throws.
     */
    public static int getDeviceClass() {
        try {
            int deviceType = LetvManagerUtil.getLetvDeviceType();
            logger.info("getDeviceClass: deviceType = " + deviceType);
            return deviceType;
        } catch (Throwable th) {
            return 1;
        }
    }

    /**
     * Returns null when the call throws; the log records only whether a key was present, never the
     * key itself.
     */
    public static String getDeviceKey() {
        String deviceKey = null;
        try {
            deviceKey = LetvManagerUtil.getLetvDeviceKey();
            logger.info("getDeviceKey: deviceKey present = " + (deviceKey != null));
            return deviceKey;
        } catch (Throwable th) {
            return deviceKey;
        }
    }

    /**
     * Binding needs both a recognised device and a non-blank device key; each call queries the key
     * again.
     */
    public static boolean isSupportDeviceBind() {
        return (isOtherDevice() || StringUtils.isBlank(getDeviceKey())) ? false : true;
    }

    /**
     * Resolves the enum from the same model text as getDevice but keeps its own cache, so both
     * paths may query the model once.
     */
    @Deprecated
    public static DeviceType getDeviceType() {
        if (mDeviceType == null) {
            mDeviceType = getDeviceType(getDeviceTypeTextInternal());
        }
        return mDeviceType;
    }

    /**
     * Maps raw model text to an enum. Blank text gives DEVICE_OTHER at once. Otherwise the
     * lowercased text is tested with contains in a fixed order and the first hit replaces it with
     * a code. Text with no hit is matched whole: "max470" gives DEVICE_MAX470, but "letv max470"
     * gives DEVICE_OTHER.
     */
    private static DeviceType getDeviceType(String deviceType) {
        if (StringUtils.isBlank(deviceType)) {
            strDeviceType = TYPE_OTHER;
            return DeviceType.DEVICE_OTHER;
        }
        String typeCode;
        if (deviceType != null) {
            typeCode = deviceType.toLowerCase(Locale.getDefault());
            // Order matters because the first contains hit wins: "Letv X60 Pro" becomes "x60",
            // "s243f" becomes "s240f", "u3" becomes "u2", "c1a" or "c1b" becomes "c1s", and "shm6"
            // becomes "newc1s".
            if (typeCode.contains(TYPE_X60)) {
                typeCode = TYPE_X60;
            } else if (typeCode.contains(TYPE_S50)) {
                typeCode = TYPE_S50;
            } else if (typeCode.contains(TYPE_S40)) {
                typeCode = TYPE_S40;
            } else if (typeCode.contains(TYPE_S243F)) {
                typeCode = TYPE_S240F;
            } else if (typeCode.contains(TYPE_U3)) {
                typeCode = TYPE_U2;
            } else if (typeCode.contains(TYPE_MAX70)) {
                typeCode = TYPE_MAX70;
            } else if (typeCode.contains(TYPE_C1A) || typeCode.contains(TYPE_C1B)) {
                typeCode = TYPE_C1S;
            } else if (typeCode.contains(TYPE_SHM6)) {
                typeCode = TYPE_NEWC1S;
            }
        } else {
            typeCode = "";
        }
        if (isLogInnerType) {
            isLogInnerType = false;
            logger.info("get from system command, type:" + typeCode);
        }
        return DeviceType.getDeviceTypeByString(typeCode);
    }

    /**
     * Reads the series property for getTerminalSeries.
     */
    private static String getHisenseSeries() {
        return SystemUtil.getSystemProperty(HISENSEPRODUCTSERIES);
    }

    /**
     * Asks LetvManagerUtil for the model only when the UI version is 3.0 or higher. If that call
     * throws, or StringUtils.equalsNull judges its result empty, or the UI is older, the product
     * name system property is returned instead. Each call resolves the UI version again and so
     * queries LetvManagerUtil.
     */
    private static String getDeviceTypeTextInternal() {
        String type = null;
        if (isUI30orHigher()) {
            try {
                type = LetvManagerUtil.getLetvModel();
            } catch (Throwable th) {
                logger.error("LetvManager getLetvModel fucntion is not supported.");
            }
            if (isLogType) {
                isLogType = false;
                logger.info("get from LetvManager, type:" + type);
            }
        }
        if (StringUtils.equalsNull(type)) {
            return SystemUtil.getSystemProperty(LETVPRODUCTNAME);
        }
        return type;
    }

    /**
     * Not cached: every call repeats the UI version lookup and the model query.
     */
    public static String getDeviceTypeText() {
        return getDeviceTypeTextInternal();
    }

    /**
     * Not cached: every call queries LetvManagerUtil, logs, and parses the result again.
     */
    public static UIVersion getUIVersion() {
        return UIVersion.getUIVersionByString(getRealUIVersion());
    }

    /**
     * Takes the LetvManagerUtil value first and falls back to the UI system property when the call
     * throws or the value is judged empty; the result is the raw string, not a bucket.
     */
    private static String getRealUIVersion() {
        String uiVersion = "";
        try {
            uiVersion = LetvManagerUtil.getLetvUiVersion();
        } catch (Throwable th) {
            logger.error("LetvManager getLetvUiVersion fucntion is not supported.");
        }
        logger.info("get from LetvManager, uiVersion:" + uiVersion);
        if (StringUtils.equalsNull(uiVersion)) {
            return SystemUtil.getSystemProperty(LETVUIVERSION);
        }
        return uiVersion;
    }

    /**
     * True for any 3.x, 4.x, or 5 and above, because getUIVersionByString folds those into
     * UIVERSION_30 and UIVERSION_50.
     */
    public static boolean isUI30orHigher() {
        UIVersion version = getUIVersion();
        if (version == UIVersion.UIVERSION_30 || version == UIVersion.UIVERSION_50) {
            return true;
        }
        return false;
    }

    /**
     * Needs both an unknown model and an unrecognised UI version, so a known UI version on an
     * unknown model does not count as other. The name is compared with DEVICE_OTHER, not with
     * TYPE_OTHER.
     */
    public static boolean isOtherDevice() {
        return getDevice().getDeviceName().equals(DEVICE_OTHER) && getUIVersion() == UIVersion.UIVERSION_OTHER;
    }

    /**
     * Same test as isOtherDevice, plus a one-time log that resolves the UI version one extra time.
     */
    public static boolean isOtherUI() {
        if (isLogUIVersion) {
            isLogUIVersion = false;
            logger.info("uiversion = " + getUIVersion() + "   deviceType = " + getDevice().getDeviceName());
        }
        return getUIVersion() == UIVersion.UIVERSION_OTHER && getDevice().getDeviceName().equals(DEVICE_OTHER);
    }

    /**
     * The comparison is case-sensitive, so only the lowercase value counts as the 3D variant.
     */
    private static boolean isS503D() {
        return SystemUtil.getSystemProperty(LETVPRODUCTVARIANT).equals(LOWERCASE3D);
    }

    /**
     * Starts from the DeviceInfo flag, forces false for the S50 name without the 3D variant, and
     * forces true on other devices. On UI 3.0 and above that result is thrown away and enableTS
     * decides alone, so the overrides only matter on older UIs.
     */
    public static boolean is3DPermitted() {
        // Reset first so that a failure left by an earlier call does not show up in
        // getDeviceProperty.
        flag_3d = false;
        DeviceInfo info = getDevice();
        boolean is3DPermitted = info.is3DPermitted();
        boolean is503D = isS503D();
        if (info.getDeviceName().equals("DEVICE_S50") && !is503D) {
            is3DPermitted = false;
        } else if (isOtherDevice()) {
            is3DPermitted = true;
        }
        getUIVersion();
        if (isUI30orHigher()) {
            return enableTS();
        }
        return is3DPermitted;
    }

    // Asks LetvManager whether the set is 3D; marks the query as unsupported if the call fails.
    private static boolean enableTS() {
        String type3d = "";
        try {
            type3d = LetvManagerUtil.getLetvDimensions();
        } catch (Throwable th) {
            logger.error("LetvManager getLetvDimensions fucntion is not supported.");
            // Marks the query as unsupported so getDeviceProperty can report 2 rather than a plain
            // no.
            flag_3d = true;
            type3d = "";
        }
        if (isLogType3d) {
            isLogType3d = false;
            logger.info("get from LetvManager, type3d:" + type3d);
        }
        // Only an exact uppercase "3D" counts; "3d" or an empty result gives false.
        return !StringUtils.equalsNull(type3d) && type3d.equals(UPPERCASE3D);
    }

    public static boolean isAnimationPermitted() {
        return getDevice().isAnimationPermitted();
    }

    /**
     * True on any UI older than 3.0. On 3.0 and above it is true only for the same seven box types
     * that DeviceType.isLetvBox lists.
     */
    public static boolean isNeedCountBuffer() {
        DeviceType deviceType = getDeviceType();
        if (!isUI30orHigher() || deviceType == DeviceType.DEVICE_C1 || deviceType == DeviceType.DEVICE_C1S || deviceType == DeviceType.DEVICE_G1 || deviceType == DeviceType.DEVICE_C2 || deviceType == DeviceType.DEVICE_T1S || deviceType == DeviceType.DEVICE_U2 || deviceType == DeviceType.DEVICE_NEWC1S) {
            return true;
        }
        return false;
    }

    /**
     * Uses the DeviceInfo type string rather than the enum, and compares it exactly and
     * case-sensitively with the lowercase codes. On UI 3.0 and above it adds mxytv, gs39, the
     * recovery code, other and s40 to the box types.
     */
    public static boolean isNeedPause() {
        String deviceType = getDevice().getDeviceType();
        logger.info("isNeedPause:" + deviceType);
        return !isUI30orHigher() || deviceType.equals(TYPE_C1) || deviceType.equals(TYPE_C1S) || deviceType.equals(TYPE_G1) || deviceType.equals(TYPE_C2) || deviceType.equals(TYPE_T1S) || deviceType.equals(TYPE_U2) || deviceType.equals(TYPE_NEWC1S) || deviceType.equals(TYPE_MXYTV) || deviceType.equals(TYPE_GS39) || deviceType.equals(TYPE_RECOVERY) || deviceType.equals(TYPE_OTHER) || deviceType.equals(TYPE_S40);
    }

    /**
     * Gesture keys are ignored on other devices; either code of the left pair is accepted.
     */
    public static boolean isGestureLeftKeyCode(int keyCode) {
        return !isOtherDevice() && (keyCode == KEYCODE_GESTURE_LEFT_228 || keyCode == KEYCODE_GESTURE_LEFT_4407);
    }

    /**
     * Mirrors isGestureLeftKeyCode for the right-hand pair of codes.
     */
    public static boolean isGestureRightKeyCode(int keyCode) {
        return !isOtherDevice() && (keyCode == KEYCODE_GESTURE_RIGHT_229 || keyCode == KEYCODE_GESTURE_RIGHT_4408);
    }

    /**
     * Defaults to "true", so a query that throws still counts as permitted unless the device is
     * other. Only an explicit "false" in any case blocks it: "FALSE" gives false, while "no" or
     * null gives true on a known device. flag_db is reset first so it reflects only this call.
     */
    public static boolean isDolbyPermitted() {
        flag_db = false;
        String isdolby = "true";
        try {
            isdolby = LetvManagerUtil.getDevice("isdolby");
        } catch (Throwable th) {
            flag_db = true;
            logger.error("LetvManager getDevice fucntion is not supported.");
        }
        if (isdolby != null) {
            // Lowercased with the default locale so the "false" test ignores case.
            isdolby = isdolby.toLowerCase();
        }
        logger.info("isDolbyPermitted, getDevice isdobly:" + isdolby);
        if ("false".equals(isdolby)) {
            return false;
        }
        if (isOtherDevice()) {
            return false;
        }
        return true;
    }

    /**
     * Plain inverse, so it repeats the whole query and sets flag_db as a side effect.
     */
    public static boolean isFilterDB() {
        return !isDolbyPermitted();
    }

    /**
     * Needs both UI 3.0 or higher and the DeviceInfo flag.
     */
    public static boolean isSupportFirstSeek() {
        return isUI30orHigher() && getDevice().isSupportFirstSeek();
    }

    public static boolean isAudioCtrlPermitted() {
        return getDevice().isAudioCtrlPermitted();
    }

    /**
     * True only for the two enum types listed, X60 and MAX70.
     */
    @Deprecated
    public static boolean isBackgroundLivePermitted() {
        DeviceType type = getDeviceType();
        if (type == DeviceType.DEVICE_X60 || type == DeviceType.DEVICE_MAX70) {
            return true;
        }
        return false;
    }

    /**
     * Either an other device or the box buffer policy from DeviceInfo selects the other-devices
     * policy.
     */
    public static boolean isUsedOtherDevicesBufferPolicy() {
        if (isOtherDevice() || isBufferPolicyForBox()) {
            return true;
        }
        return false;
    }

    public static boolean isSupportPreBuffering() {
        return getDevice().isSupportPreBuffering();
    }

    public static boolean IsThirdDevicePermmited() {
        return false;
    }

    /**
     * Scales the raw version by 10 and compares it with 55: "5.5" gives 55.0 and true, "5.4" gives
     * 54.0 and false, "6" gives 60.0 and true. A non-numeric string throws NumberFormatException,
     * which is caught, and the result is false.
     */
    public static boolean isUI55OrHigher() {
        String version = getRealUIVersion();
        try {
            if (Float.valueOf(version).floatValue() * 10.0f >= 55.0f) {
                return true;
            }
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    public static boolean isDevicesSupportHardAccelerater() {
        return true;
    }

    /**
     * Returns the cached id if there is one. Otherwise it uses the telephony device id and, if
     * that is blank, the MD5 of the MAC address. A blank MAC returns "" and leaves nothing cached,
     * so the next call tries again. Unlike getIEMI it neither checks READ_PHONE_STATE nor catches
     * exceptions, so any exception from these calls reaches the caller.
     */
    public static String getDeviceId(@NonNull Context context) {
        if (DEVICE_ID != null) {
            return DEVICE_ID;
        }
        // "phone" is the value of Context.TELEPHONY_SERVICE.
        TelephonyManager telephoneManager = (TelephonyManager) context.getSystemService("phone");
        if (telephoneManager != null) {
            DEVICE_ID = telephoneManager.getDeviceId();
        }
        if (StringUtils.isBlank(DEVICE_ID)) {
            String macAdress = LetvManagerUtil.getLetvMac();
            if (StringUtils.isBlank(macAdress)) {
                return "";
            }
            DEVICE_ID = MD5.toMd5(macAdress);
        }
        return DEVICE_ID;
    }

    /**
     * Same lookup as getDeviceId, but hardened. A null context is replaced by the application
     * context, the telephony id is read only when READ_PHONE_STATE is granted, and any Throwable
     * gives "".
     */
    public static String getIEMI(Context context) {
        try {
            if (context == null) {
                context = ContextProvider.getApplicationContext();
            }
            if (DEVICE_ID != null) {
                return DEVICE_ID;
            }
            // 0 is PackageManager.PERMISSION_GRANTED; without the permission the code goes
            // straight to the MAC fallback.
            if (context.checkPermission("android.permission.READ_PHONE_STATE", android.os.Process.myPid(), android.os.Process.myUid()) == 0) {
                TelephonyManager telephoneManager = (TelephonyManager) context.getSystemService("phone");
                if (telephoneManager != null) {
                    DEVICE_ID = telephoneManager.getDeviceId();
                    logger.info("Permission granted. Get device id:" + DEVICE_ID);
                }
            }
            if (StringUtils.isBlank(DEVICE_ID)) {
                String macAdress = LetvManagerUtil.getLetvMac();
                if (StringUtils.isBlank(macAdress)) {
                    return "";
                }
                DEVICE_ID = MD5.toMd5(macAdress);
            }
            return DEVICE_ID;
        } catch (Throwable e) {
            logger.error("getIEMI error");
            ThrowableExtension.printStackTrace(e);
            return "";
        }
    }

    public static boolean isAppUtpPermitted() {
        return true;
    }

    /**
     * Each metrics helper fills a fresh DisplayMetrics from the default display. Here the float
     * density becomes text, so 2.0f gives "2.0".
     */
    public static String getDensity(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density + "";
    }

    /**
     * Width and height are joined with '*', for example "1920*1080".
     */
    public static String getResolution(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static float getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return (float) dm.heightPixels;
    }

    /**
     * Requires the dialog to have a window, because its window manager is read directly.
     */
    public static float getScreenHeight(Dialog dialog) {
        DisplayMetrics dm = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return (float) dm.heightPixels;
    }

    public static float getScreenDensity(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    public static String getPartner() {
        return "";
    }

    /**
     * Returns "" when the call throws; the value is passed through unchanged otherwise, and may be
     * null.
     */
    public static String getUIType() {
        String uiType = "";
        try {
            uiType = LetvManagerUtil.getLetvUiType();
        } catch (Throwable e) {
            logger.error("LetvManager getLetvUiType fucntion is not supported.");
            ThrowableExtension.printStackTrace(e);
        }
        logger.info("get from LetvManager, uiType:" + uiType);
        return uiType;
    }

    /**
     * Null-guarded, case-sensitive prefix test: "atv_us" gives true, "ATV" gives false.
     */
    public static boolean isAndroidTV() {
        String uiType = getUIType();
        return uiType != null && uiType.startsWith(UI_TYPE_ATV_PREFIX);
    }

    /**
     * Queried once and then cached. The starting guess is DEVICE_S250U, and a successful query
     * overwrites it. If the query throws, the guess is kept and flag_4k is set. Cached calls
     * return before flag_4k is reset, so a failure on the first call stays visible to
     * getDeviceProperty.
     */
    public static boolean isLetv4K() {
        if (mIs4KSupported != null) {
            return mIs4KSupported.booleanValue();
        }
        flag_4k = false;
        boolean needCall4K = getDeviceType() == DeviceType.DEVICE_S250U;
        try {
            needCall4K = LetvManagerUtil.isLetv4K();
        } catch (Throwable th) {
            flag_4k = true;
            logger.error("LetvManager isLetv4K fucntion is not supported.");
        }
        mIs4KSupported = Boolean.valueOf(needCall4K);
        return mIs4KSupported.booleanValue();
    }

    // Format "3d_dolby_4k": each part is 0 (no), 1 (yes) or 2 (LetvManager query not supported)
    public static String getDeviceProperty() {
        // Each flag is read straight after its own call, because each call resets or sets its
        // flag. For example, a 3D query that throws, a Dolby answer of "true" on a known device
        // and 4K support give "2_1_1".
        int res_3d = is3DPermitted() ? 1 : 0;
        if (flag_3d) {
            res_3d = 2;
        }
        int res_dynamic_range = isDolbyPermitted() ? 1 : 0;
        if (flag_db) {
            res_dynamic_range = 2;
        }
        int res_4k = isLetv4K() ? 1 : 0;
        if (flag_4k) {
            res_4k = 2;
        }
        return res_3d + "_" + res_dynamic_range + "_" + res_4k;
    }

    /**
     * Returns "" when the call throws.
     */
    public static String getLetvReleaseVersion() {
        String ReleaseVersion = "";
        try {
            ReleaseVersion = LetvManagerUtil.getLetvReleaseVersion();
        } catch (Throwable th) {
            logger.info("LetvManager getLetvReleaseVersion fucntion is not supported.");
        }
        logger.info("LetvReleaseVersion = " + ReleaseVersion);
        return ReleaseVersion;
    }

    /**
     * Returns -1 when the call throws.
     */
    public static int getLetvPlatform() {
        int platform = -1;
        try {
            platform = LetvManagerUtil.getLetvPlatform();
        } catch (Throwable th) {
            logger.info("LetvManager getLetvPlatform fucntion is not supported.");
            platform = -1;
        }
        logger.info("LetvPlatform = " + platform);
        return platform;
    }

    /**
     * Takes the area from LetvManagerUtil first. If that is empty, it derives the area from the
     * uppercased UI type, testing HK, IN, TW and US in that order, so "full_us" gives "US" and
     * "ott_cn" gives "". If any call throws, whatever saleArea held at that moment is returned.
     */
    public static String getSalesArea(Context context) {
        String saleArea = "";
        try {
            saleArea = LetvManagerUtil.getSaleArea(context);
            logger.info("getSalesArea: saleArea from LetvManager.getSaleArea is " + saleArea);
            if (TextUtils.isEmpty(saleArea)) {
                String letvUiType = getUIType();
                Logger.info(TAG, "getSalesArea: letvUiType from LetvManager.getLetvUiType is " + letvUiType);
                if (!StringUtils.isStringEmpty(letvUiType)) {
                    letvUiType = letvUiType.toUpperCase();
                    if (letvUiType.contains(AREA_HK)) {
                        saleArea = AREA_HK;
                    } else if (letvUiType.contains(AREA_IN)) {
                        saleArea = AREA_IN;
                    } else if (letvUiType.contains(AREA_TW)) {
                        saleArea = AREA_TW;
                    } else if (letvUiType.contains(AREA_US)) {
                        saleArea = AREA_US;
                    }
                }
                logger.info("getSaleArea:" + saleArea);
                // TextUtils.isEmpty also accepts null, so a null from getSaleArea can get here and
                // is turned into "".
                if (saleArea == null) {
                    saleArea = "";
                }
            }
        } catch (Throwable e) {
            logger.info("getSalesArea error");
            ThrowableExtension.printStackTrace(e);
        }
        return saleArea;
    }

    /**
     * Returns 0 when the call throws.
     */
    public static int getCIBNVerificationCode(Context context) {
        int verifiedCode = 0;
        try {
            verifiedCode = LetvManagerUtil.getLetvCarrierState(context);
            logger.info("isCIBNVerified: " + verifiedCode);
        } catch (Throwable th) {
            ThrowableExtension.printStackTrace(th);
        }
        return verifiedCode;
    }

    public static String getTerminalSeries() {
        logger.info("getTerminalSeries");
        String ret = "";
        if ("hisense".equalsIgnoreCase("letv")) {
            String hisense = getHisenseSeries();
            if (!StringUtils.isBlank(hisense)) {
                if (hisense.length() > 0 && hisense.contains(HISENSEPRODUCTSERIES)) {
                    ret = hisense.substring(HISENSEPRODUCTSERIES.length() + 5, hisense.length() - 1);
                }
                if (!StringUtils.isBlank(ret)) {
                    return ret;
                }
            }
        }
        // Uses Build.MODEL, read again by reflection if it is empty, and "-" if that read throws.
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            try {
                model = (String) Build.class.getField("MODEL").get(new Build());
            } catch (Exception e) {
                logger.info("getTerminalSeries exception:");
                ThrowableExtension.printStackTrace(e);
                model = "-";
            }
        }
        // Models in NEW_DEVICE_MODEL are returned exactly as reported.
        for (String mModel : NEW_DEVICE_MODEL) {
            if (model.equals(mModel)) {
                return model;
            }
        }
        // Other models are labelled by enum type. Most append a suffix: model "Box" with DEVICE_C1
        // gives "Box_UI_2". GS39, S255U, X355P, MAX3120 and the recovery type replace the model
        // with a fixed code; S255U gives "S250U". Any other type returns the model unchanged.
        if (getDeviceType() == DeviceType.DEVICE_S50) {
            ret = model + " S50";
        } else if (getDeviceType() == DeviceType.DEVICE_S40) {
            ret = model + " S40";
        } else if (getDeviceType() == DeviceType.DEVICE_MXYTV) {
            ret = model + " MXYTV";
        } else if (getDeviceType() == DeviceType.DEVICE_C1) {
            ret = model + "_UI_2";
        } else if (getDeviceType() == DeviceType.DEVICE_C1S) {
            ret = model + "_C1S_UI_2";
        } else if (getDeviceType() == DeviceType.DEVICE_NEWC1S) {
            ret = model + "_NEWC1S";
        } else if (getDeviceType() == DeviceType.DEVICE_C2) {
            ret = model + "_C2";
        } else if (getDeviceType() == DeviceType.DEVICE_MAX70) {
            ret = model + "_MAX70";
        } else if (getDeviceType() == DeviceType.DEVICE_T1S) {
            ret = model + "_T1S_UI20";
        } else if (getDeviceType() == DeviceType.DEVICE_S250F) {
            ret = model + "_S250F";
        } else if (getDeviceType() == DeviceType.DEVICE_S240F) {
            ret = model + "_S240F";
        } else if (getDeviceType() == DeviceType.DEVICE_GS39) {
            ret = TYPE_GS39.toUpperCase();
        } else if (getDeviceType() == DeviceType.DEVICE_RECOVERY) {
            ret = TYPE_RECOVERY;
        } else if (getDeviceType() == DeviceType.DEVICE_S255U) {
            ret = TYPE_S250U.toUpperCase();
        } else if (getDeviceType() == DeviceType.DEVICE_X355P) {
            ret = TYPE_X355P.toUpperCase();
        } else if (getDeviceType() == DeviceType.DEVICE_MAX3120) {
            ret = TYPE_MAX3120.toUpperCase();
        } else {
            ret = model;
        }
        logger.info("getTerminalSeries,DeviceType:" + getDeviceType() + ";terminalSeries:" + ret);
        return ret;
    }
}
