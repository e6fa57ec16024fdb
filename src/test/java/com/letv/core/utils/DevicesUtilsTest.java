/*
 * Checks the device facts the library reports for a TV model its device config does not list,
 * running with the UI version property that the base class sets. The first test reads the default
 * facts and a raw key code list, and the second overrides the firmware's 3D property and reads the
 * facts again. The storage test shows the app directory moving from internal files to external
 * storage once storage is mounted. The last test seeds the DesktopManager with tags and reads them
 * back through LetvDesktopUtil.
 */
package com.letv.core.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.letv.core.LetvCoreTestBase;
import com.letv.core.config.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import letv.desktop.DesktopManager;

@RunWith(RobolectricTestRunner.class)
public class DevicesUtilsTest extends LetvCoreTestBase {

    @Test
    public void aModelTheDeviceConfigDoesNotListGetsTheOtherDevicesFacts() {
        // The model falls back to the DEVICE_OTHER entry, yet isOtherDevice still reports false;
        // the test pins both results as they are.
        assertEquals("DEVICE_OTHER", DevicesUtils.getDevice().getDeviceName());
        assertEquals(DevicesUtils.UIVersion.UIVERSION_50, DevicesUtils.getUIVersion());
        assertFalse(DevicesUtils.isOtherDevice());
        assertFalse(DevicesUtils.isLetvBox());
        assertTrue(DevicesUtils.isAnimationPermitted());
        assertEquals(DevicesUtils.DeviceType.DEVICE_OTHER, DevicesUtils.getDeviceType());
        // The terminal series is the model string of the Robolectric device.
        assertEquals("robolectric", DevicesUtils.getTerminalSeries());
        // no 3D, Dolby not refused, no 4K screen
        assertEquals("0_1_0", DevicesUtils.getDeviceProperty());
        // Raw key codes: 82 is in the adapter's list and 224 is not.
        assertTrue(KeyCodeAdapterUtils.isListKeyCode(82));
        assertFalse(KeyCodeAdapterUtils.isListKeyCode(224));
    }

    @Test
    public void aTvWhoseFirmwareShows3DIsPermitted3D() {
        // The property is read again at each call, so overriding it after setup is enough to
        // change the result.
        ShadowSystemProperties.override("ro.letv.3d", "true");
        assertTrue(DevicesUtils.is3DPermitted());
        // Only the first field flips from 0 to 1: "0_1_0" becomes "1_1_0".
        assertEquals("1_1_0", DevicesUtils.getDeviceProperty());
    }

    @Test
    public void theAppDirectoryIsOnTheExternalStorageWhenItIsMounted() {
        // Storage is not mounted at this point, so the directory falls back to the app's internal
        // files directory with "/letv/" appended.
        assertEquals(app.getFilesDir() + "/letv/", StoragePaths.getAppDirectory());

        // Once storage is mounted, the same call returns a directory under external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory() + "/letv/", StoragePaths.getAppDirectory());
    }

    @Test
    public void desktopTagsComeFromTheLauncher() {
        // The tags are set on the DesktopManager, and LetvDesktopUtil reads them from there.
        DesktopManager.get().setAllDesktopTags(new String[]{"home", "kids", "sports"});
        DesktopManager.get().setEnabledDesktopTags(new String[]{"home", "kids"});

        assertArrayEquals(new String[]{"home", "kids", "sports"}, LetvDesktopUtil.getAllDesktopTags());
        assertTrue(LetvDesktopUtil.hasDesktopTag("sports"));
        // A tag can be known, because it is in the full list, and still not be enabled.
        assertFalse(LetvDesktopUtil.isDesktopTagEnabled("sports"));
        assertTrue(LetvDesktopUtil.isDesktopTagEnabled("kids"));
        // The string "null" is not treated as a tag.
        assertFalse(LetvDesktopUtil.hasDesktopTag("null"));
    }
}
