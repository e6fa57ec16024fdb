/*
 * Checks the media and picture facades against test versions of the firmware helpers. Public
 * fields on those helpers record what the facades asked for. Sound effects must be initialised
 * before they play, and they stop playing after release. Picture queries answer through a
 * callback, setters write the shared settings, and turning 3D on depends on a system property.
 */
package eui.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import letv.setting.SettingUtil;
import letv.util.SoundEffectUtil;

@RunWith(RobolectricTestRunner.class)
public class MediaPictureManagerTest {

    @Test
    public void mediaManagerPlaysTheFirmwareSoundEffects() {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> played = SoundEffectUtil.get(context).played;
        // played is the helper's shared list, so it is cleared before counting.
        played.clear();

        assertTrue(MediaManager.initSoundEffect(context));
        assertTrue(MediaManager.playSoundEffect(context, MediaManager.SOUND_EFFECT_CLICK));
        assertTrue(MediaManager.playSoundEffect(context, MediaManager.SOUND_EFFECT_HARDWARE_INSERT));
        // Effects are recorded in play order.
        assertEquals(Arrays.asList(MediaManager.SOUND_EFFECT_CLICK, MediaManager.SOUND_EFFECT_HARDWARE_INSERT), played);

        MediaManager.releaseSoundEffect();
        // After release, playing returns false and records nothing, so the size stays at 2.
        assertFalse(MediaManager.playSoundEffect(context, MediaManager.SOUND_EFFECT_CLICK));
        assertEquals(2, played.size());
    }

    @Test
    public void pictureManagerAsksAndSetsTheFirmwarePictureSettings() {
        Context context = RuntimeEnvironment.getApplication();
        SettingUtil settings = SettingUtil.getInstance();
        // The settings are one shared instance. The callback echoes them, so the two queries below
        // give false, then true, in call order.
        settings.supportDolbyVision = false;
        settings.supportHDR10 = true;
        final List<Boolean> results = new ArrayList<>();
        PictureManager.PictureCallback callback = new PictureManager.PictureCallback() {
            @Override
            public void onResult(boolean result) {
                results.add(result);
            }
        };

        PictureManager.isSupportDolbyVision(context, callback);
        PictureManager.isSupportHDR10(context, callback);
        assertEquals(Arrays.asList(false, true), results);

        PictureManager.setEyeProtectionMode(context, 2);
        // The eye protection level is written straight into the settings field.
        assertEquals(2, settings.eyeProtectionMode);

        // 3D only on a TV that shows it
        settings.mode3d = 0;
        PictureManager.set3dOn(context, 1);
        // Without ro.letv.3d set to true, set3dOn leaves mode3d at 0.
        assertEquals(0, settings.mode3d);
        // Overriding the property lets the next set3dOn take effect, and set3dOff then returns
        // mode3d to 0.
        ShadowSystemProperties.override("ro.letv.3d", "true");
        PictureManager.set3dOn(context, 1);
        assertEquals(1, settings.mode3d);
        PictureManager.set3dOff(context);
        assertEquals(0, settings.mode3d);
    }
}
