/*
 * Checks two TV facades against test doubles. BqManager reads per-report configs from the monitor
 * singleton, whose configs map is keyed by report type and event name joined with a colon, and
 * records reports there. DesktopManager keeps launcher desktop state that static setters fill,
 * which is then read back and switched. State set here stays in these statics for the rest of the
 * test.
 */
package eui.tv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quadatec.bianque.BqMonitorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TvFacadesTest {

    @Test
    public void bqManagerReportsThroughTheBianqueMonitor() {
        // Only the event report type gets a config for app_start.
        BqMonitorManager.getInstance().configs.put(BqManager.REPORT_EVENT + ":app_start", "{\"rate\":1}");

        assertTrue(BqManager.canReport("app_start", BqManager.REPORT_EVENT));
        assertEquals("{\"rate\":1}", BqManager.getSpecificConfig("app_start", BqManager.REPORT_EVENT));
        // A report with a config returns 0, and the monitor records the type, the name and
        // "=value" as one line.
        assertEquals(0, BqManager.reportEvent("app_start", "textbook"));
        assertEquals("2:app_start=textbook", BqMonitorManager.getInstance().reports.get(0));

        // The index type has no config for app_start, so canReport is false, the config is null
        // and reportIndex returns -1.
        assertFalse(BqManager.canReport("app_start", BqManager.REPORT_INDEX));
        assertNull(BqManager.getSpecificConfig("app_start", BqManager.REPORT_INDEX));
        assertEquals(-1, BqManager.reportIndex("app_start", "1"));
    }

    @Test
    public void desktopManagerSetsAndSwitchesTheLauncherDesktops() {
        String[] tags = {DesktopManager.DESKTOP_NAME_SIGNAL, DesktopManager.DESKTOP_NAME_LIVE,
                DesktopManager.DESKTOP_NAME_ONDEMAND, DesktopManager.DESKTOP_NAME_APP};
        DesktopManager.setAllDesktopTags(tags);
        // Enables the last three tags (live, on-demand and app) and leaves signal out.
        DesktopManager.setEnabledDesktopTags(Arrays.copyOfRange(tags, 1, 4));
        // Only the app desktop is locked; the map reports the others, such as live, as unlocked.
        DesktopManager.setLockedDesktopTags(new String[]{DesktopManager.DESKTOP_NAME_APP});
        DesktopManager.setMainDesktopTag(DesktopManager.DESKTOP_NAME_LIVE);
        DesktopManager.setStorageMode(true);

        assertArrayEquals(tags, DesktopManager.getAllDesktopTags());
        assertEquals(DesktopManager.DESKTOP_NAME_LIVE, DesktopManager.getMainDesktopTag());
        assertTrue(DesktopManager.isStorageMode());
        assertEquals(DesktopManager.DESKTOP_STATUS_LOCKED,
                DesktopManager.getAllLockedDesktopMap().get(DesktopManager.DESKTOP_NAME_APP));
        assertEquals(DesktopManager.DESKTOP_STATUS_UNLOCKED,
                DesktopManager.getAllLockedDesktopMap().get(DesktopManager.DESKTOP_NAME_LIVE));

        // After switching to live, one step right reaches on-demand, and a second step right is
        // expected to fail.
        assertTrue(DesktopManager.switchDesktopByTag(DesktopManager.DESKTOP_NAME_LIVE, true));
        assertTrue(DesktopManager.switchToRightDesktop());
        assertEquals(DesktopManager.DESKTOP_NAME_ONDEMAND, DesktopManager.getCurrentDesktopScreen());
        assertFalse(DesktopManager.switchToRightDesktop());

        // Detecting HDMI1 and switching to its signal desktop both succeed, and the current port
        // then reads HDMI1.
        assertTrue(DesktopManager.detectInputSource(DesktopManager.PORT_HDMI1));
        assertTrue(DesktopManager.switchToSignalDesktop(DesktopManager.PORT_HDMI1));
        assertEquals(DesktopManager.PORT_HDMI1, DesktopManager.getCurrentPortName());
    }
}
