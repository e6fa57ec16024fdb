/*
 * Stand-in for letv.desktop.DesktopManager, the desktop service of the Letv TV launcher. It holds the
 * desktops (names and tags: all, enabled, locked, main), the current desktop and input port, the
 * launcher flags, the input ports of this TV and the program count of each desktop (its cache).
 * Switching moves among the enabled desktops and never onto a locked one.
 */
package letv.desktop;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DesktopManager {

    private static DesktopManager sInstance;

    private String[] allNames = new String[0];
    private String[] allTags = new String[0];
    private String[] enabledNames = new String[0];
    private String[] enabledTags = new String[0];
    private String[] lockedTags = new String[0];
    private String mainTag;
    private String currentScreen;
    private String currentPort;
    private int miniCount;
    private boolean currentShowed = true;
    private boolean storageMode;
    private boolean monitorBackEvent;
    private boolean switchToDefaultBySTR;
    private final String[] supportInput = {"HDMI 1", "HDMI 2", "Analog TV"};
    /** Programs on each desktop, by tag. */
    public final Map<String, Integer> programCounts = new HashMap<>();

    public static synchronized DesktopManager get() {
        if (sInstance == null) {
            sInstance = new DesktopManager();
        }
        return sInstance;
    }

    public void clearDesktopCache() {
        programCounts.clear();
    }

    public boolean detectInputSource(String inputSource) {
        return Arrays.asList(supportInput).contains(inputSource);
    }

    public String[] getAllDesktopNames() {
        return allNames;
    }

    public String[] getAllDesktopTags() {
        return allTags;
    }

    public Map<String, String> getAllLockedDesktopMap() {
        Map<String, String> map = new LinkedHashMap<>();
        List<String> locked = Arrays.asList(lockedTags);
        for (String tag : allTags) {
            map.put(tag, locked.contains(tag) ? "1" : "0");
        }
        return map;
    }

    public String getCurrentDesktopScreen() {
        return currentScreen;
    }

    public String getCurrentPortName() {
        return currentPort;
    }

    public String[] getEnabledDesktopNames() {
        return enabledNames;
    }

    public String[] getEnabledDesktopTags() {
        return enabledTags;
    }

    public String[] getLockedDesktopTags() {
        return lockedTags;
    }

    public String getMainDesktopTag() {
        return mainTag;
    }

    public int getMiniDesktopCount() {
        return miniCount;
    }

    public int getProgramCount(String desktopTag) {
        Integer count = programCounts.get(desktopTag);
        return count == null ? 0 : count;
    }

    public String[] getSupportInput() {
        return supportInput;
    }

    public boolean hasMonitorModeConfirmBackEvent() {
        return monitorBackEvent;
    }

    public boolean isCurrentDesktopShowed() {
        return currentShowed;
    }

    public boolean isStorageMode() {
        return storageMode;
    }

    public void setAllDesktopNames(String[] desktopNames) {
        allNames = desktopNames;
    }

    public void setAllDesktopTags(String[] desktopTags) {
        allTags = desktopTags;
    }

    public void setCurrentDesktopScreen(String screen) {
        currentScreen = screen;
    }

    public void setCurrentDesktopVisibility(boolean visibility) {
        currentShowed = visibility;
    }

    public void setCurrentPortName(String portName) {
        currentPort = portName;
    }

    public void setEnabledDesktopNames(String[] desktopNames) {
        enabledNames = desktopNames;
    }

    public void setEnabledDesktopTags(String[] desktopTags) {
        enabledTags = desktopTags;
    }

    public void setLockedDesktopTags(String[] desktopTags) {
        lockedTags = desktopTags;
    }

    public void setMainDesktopTag(String desktopTag) {
        mainTag = desktopTag;
    }

    public void setMiniDesktopCount(int count) {
        miniCount = count;
    }

    public void setMonitorModeConfirmBackEvent(boolean has) {
        monitorBackEvent = has;
    }

    public void setStorageMode(boolean storage) {
        storageMode = storage;
    }

    public void setSwitchToDefaultBySTR(boolean holdForDefault) {
        switchToDefaultBySTR = holdForDefault;
    }

    public boolean switchDesktopByTag(String desktopTag, boolean withAnim) {
        if (!Arrays.asList(enabledTags).contains(desktopTag) || Arrays.asList(lockedTags).contains(desktopTag)) {
            return false;
        }
        currentScreen = desktopTag;
        currentShowed = true;
        return true;
    }

    public boolean switchToDefaultBySTR() {
        return switchToDefaultBySTR && switchDesktopByTag(mainTag, false);
    }

    public boolean switchToLeftDesktop() {
        int index = Arrays.asList(enabledTags).indexOf(currentScreen);
        return index > 0 && switchDesktopByTag(enabledTags[index - 1], true);
    }

    public boolean switchToRightDesktop() {
        int index = Arrays.asList(enabledTags).indexOf(currentScreen);
        return index >= 0 && index < enabledTags.length - 1 && switchDesktopByTag(enabledTags[index + 1], true);
    }

    public boolean switchToSignalDesktop(String inputSource) {
        if (!detectInputSource(inputSource)) {
            return false;
        }
        currentPort = inputSource;
        currentScreen = "signal";
        currentShowed = true;
        return true;
    }
}
