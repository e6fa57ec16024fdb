/*
 * Stand-in for letv.setting.SettingUtil, the picture settings of the Letv TV firmware. It holds the
 * panel's abilities (Dolby Vision, HDR10, screen off), answered at once through the callback, and
 * the 3D mode (0 = off) and eye protection mode last set.
 */
package letv.setting;

import android.content.Context;

public class SettingUtil {

    public interface SettingCallback {
        void onResult(boolean result);
    }

    private static SettingUtil sInstance;

    public boolean supportDolbyVision;
    public boolean supportHDR10;
    public boolean supportScreenOff;
    public int mode3d;
    public int eyeProtectionMode;

    public static synchronized SettingUtil getInstance() {
        if (sInstance == null) {
            sInstance = new SettingUtil();
        }
        return sInstance;
    }

    public void isSupportDolbyVision(Context context, SettingCallback callback) {
        callback.onResult(supportDolbyVision);
    }

    public void isSupportHDR10(Context context, SettingCallback callback) {
        callback.onResult(supportHDR10);
    }

    public void isSupportScreenOff(Context context, SettingCallback callback) {
        callback.onResult(supportScreenOff);
    }

    public void set3dOff(Context context) {
        mode3d = 0;
    }

    public void set3dOn(Context context, int mode) {
        mode3d = mode;
    }

    public void setEyeProtectionMode(Context context, int status) {
        eyeProtectionMode = status;
    }
}
