/*
 * Stand-in for letv.desktop.DesktopTagManager, the desktop-tag service of the Letv TV launcher (Letv ROM).
 * It answers from the launcher's desktops held by the DesktopManager stand-in: all tags and enabled tags.
 */
package letv.desktop;

public class DesktopTagManager {

    private static final DesktopTagManager sInstance = new DesktopTagManager();

    public static DesktopTagManager getInstance() {
        return sInstance;
    }

    public String[] getAllDesktopTags() {
        return DesktopManager.get().getAllDesktopTags();
    }

    public String[] getEnabledDesktopTags() {
        return DesktopManager.get().getEnabledDesktopTags();
    }
}
