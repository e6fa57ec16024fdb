/*
 * Wraps optional sound-effect and audio-capability calls. On a device without the underlying
 * classes, methods or fields, the caller gets false or a no-op plus a warning log instead of a
 * linkage error. initSoundEffect must run first: it stores the SoundEffectUtil in a static field
 * that playSoundEffect reads and releaseSoundEffect clears.
 */
package eui.tv;

import android.content.Context;

import com.android.letvmanager.LetvManager;

import letv.util.SoundEffectUtil;

public class MediaManager {

    private static int SOUND_EFFECT_CLICK_DEFAULT = 1;
    private static int SOUND_EFFECT_ERROR_DEFAULT = 2;
    private static int SOUND_EFFECT_HARDWARE_INSERT_DEFAULT = 7;
    private static int SOUND_EFFECT_HARDWARE_REMOVE_DEFAULT = 8;

    private static SoundEffectUtil mSound;

    private static LogUtils sLogUtils = LogUtils.getInstance("media", "SystemUtils");


    /**
     * The public ids are copied from the private defaults at class load. They are the four ids
     * passed to init, for example 1 for a click.
     */
    public static final int SOUND_EFFECT_CLICK = SOUND_EFFECT_CLICK_DEFAULT; // 单击事件
    public static final int SOUND_EFFECT_ERROR = SOUND_EFFECT_ERROR_DEFAULT; // 错误事件
    public static final int SOUND_EFFECT_HARDWARE_INSERT = SOUND_EFFECT_HARDWARE_INSERT_DEFAULT; // 硬件插入事件
    public static final int SOUND_EFFECT_HARDWARE_REMOVE = SOUND_EFFECT_HARDWARE_REMOVE_DEFAULT; // 硬件拔出事件

    public static boolean initSoundEffect(Context context){
        try {
            mSound = SoundEffectUtil.get(context);
            if(mSound != null){
                mSound.init(new int[]{
                        SOUND_EFFECT_CLICK, SOUND_EFFECT_ERROR, SOUND_EFFECT_HARDWARE_INSERT, SOUND_EFFECT_HARDWARE_REMOVE});
                return true;
            }
        } catch (NoClassDefFoundError e){
            sLogUtils.w(e.getMessage());
        } catch (NoSuchMethodError e){
            sLogUtils.w(e.getMessage());
        } catch (NoSuchFieldError e){
            sLogUtils.w(e.getMessage());
        }
        // Reached when get returns null or a linkage error was caught. If init itself threw,
        // mSound is already set, so later playSoundEffect calls can still go ahead.
        return false;
    }

    public static boolean isSupportDolby() {
        try {
            return LetvManager.isSupportDolby();
        } catch (Error e) {
            sLogUtils.w("isSupportDolby: " + e.getMessage());
        }
        return false;
    }

    public static boolean isSupportDts() {
        try {
            return LetvManager.isSupportDts();
        } catch (Error e) {
            sLogUtils.w("isSupportDts: " + e.getMessage());
        }
        return false;
    }

    public static boolean playSoundEffect(Context context, int soundId){
        try {
            // Returns false without playing when mSound was never set or has been released, or
            // when context is null.
            if(mSound != null && context != null){
                mSound.playSoundEffect(context, soundId);
                return true;
            }
        } catch (NoSuchMethodError e){
            sLogUtils.w(e.getMessage());
        }
        return false;
    }

    public static void releaseSoundEffect(){
        try {
            if(mSound != null){
                mSound.release();
            }
            // If release throws NoSuchMethodError, this line is skipped and the instance stays
            // set.
            mSound = null;
        } catch (NoSuchMethodError e){
            sLogUtils.w(e.getMessage());
        }
    }
}
