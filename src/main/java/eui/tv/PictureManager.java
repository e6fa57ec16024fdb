/*
 * Exposes picture capability queries and picture settings, turning any Error from the underlying
 * manager classes into a warning log and a fallback value. The synchronous queries return null or
 * false on failure. The Dolby Vision, HDR10 and screen-off checks instead hand the result of an
 * asynchronous SettingUtil callback on to a PictureCallback; when the request throws an Error,
 * that callback is never invoked. The two 3D setters consult getDimensions first and do nothing
 * unless it reports 3D.
 */
package eui.tv;

import android.content.Context;

import com.android.letvmanager.LetvManager;

import letv.setting.SettingUtil;

public class PictureManager {

    private static LogUtils sLogUtils = LogUtils.getInstance("picture", "PictureManager");

    public interface PictureCallback {
        void onResult(boolean result);
    }

    public static String getDimensions() {
        try {
            return LetvManager.getLetvDimensions();
        } catch (Error e) {
            sLogUtils.w("getDimensions: " + e.getMessage());
        }
        // Null when the lookup throws an Error. The 3D setters treat this the same as any non-3D
        // value.
        return null;
    }

    public static boolean is4K(){
        try {
            return LetvManager.isLetv4K();
        } catch (Error e) {
            sLogUtils.w("is4K: " + e.getMessage());
        }
        return false;
    }

    public static void isSupportDolbyVision(Context context, final PictureCallback callback){
        try {
            SettingUtil.getInstance().isSupportDolbyVision(context, new SettingUtil.SettingCallback() {
                @Override
                public void onResult(boolean result) {
                    // callback must be non-null, since it is invoked here without a check once
                    // SettingUtil delivers a result.
                    callback.onResult(result);
                }
            });
        } catch (Error e) {
            // After this path the PictureCallback is never called, so a caller waiting on it gets
            // no answer.
            sLogUtils.w(e.getMessage());
        }
    }

    public static boolean isSupportEyeProtection() {
        try {
            return LetvManager.isSupportEyeProtection();
        } catch (Error e) {
            sLogUtils.w("isSupportEyeProtection: " + e.getMessage());
        }
        return false;
    }

    public static void isSupportHDR10(Context context, final PictureCallback callback){
        try {
            SettingUtil.getInstance().isSupportHDR10(context, new SettingUtil.SettingCallback() {
                @Override
                public void onResult(boolean result) {
                    callback.onResult(result);
                }
            });
        } catch (Error e) {
            sLogUtils.w(e.getMessage());
        }
    }

    public static void isSupportScreenOff(Context context, final PictureCallback callback){
        try {
            SettingUtil.getInstance().isSupportScreenOff(context, new SettingUtil.SettingCallback() {
                @Override
                public void onResult(boolean result) {
                    callback.onResult(result);
                }
            });
        } catch (Error e) {
            sLogUtils.w(e.getMessage());
        }
    }

    public static void set3dOff(Context context) {
        // equalsIgnoreCase is called on the literal, so a null from getDimensions just fails the
        // test. For example, "3d" passes, while null or "2D" logs and returns.
        if (!"3D".equalsIgnoreCase(getDimensions())) {
            sLogUtils.w("set3dOff: Not support 3D");
            return;
        }
        try {
            SettingUtil.getInstance().set3dOff(context);
        } catch (Error e) {
            sLogUtils.w("set3dOff: " + e.getMessage());
        }
    }

    public static void set3dOn(Context context, int mode) {
        if (!"3D".equalsIgnoreCase(getDimensions())) {
            sLogUtils.w("set3dOn: Not support 3D");
            return;
        }
        try {
            SettingUtil.getInstance().set3dOn(context, mode);
        } catch (Error e) {
            sLogUtils.w("set3dOn: " + e.getMessage());
        }
    }

    /**
     * status is passed through without any range check here.
     */
    public static void setEyeProtectionMode(Context context, int status) {
        try {
            SettingUtil.getInstance().setEyeProtectionMode(context, status);
        } catch (Error e) {
            sLogUtils.w("setEyeProtectionMode: " + e.getMessage());
        }
    }
}
