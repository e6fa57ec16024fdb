/*
 * Wrappers around DesktopTagManager that list all tags or only enabled desktop tags, and test
 * whether one tag is among them. Any Throwable from the manager is caught and becomes a null
 * array, which both membership checks treat as false. Every check queries the manager again, and
 * nothing is cached.
 */
package com.letv.core.utils;

import com.letv.core.log.TagLogger;

import letv.desktop.DesktopTagManager;

public class LetvDesktopUtil {

    private static final TagLogger mLogger = new TagLogger("LetvDesktopUtil");

    public static String[] getAllDesktopTags() {
        String[] mDesktopTags = null;
        try {
            mDesktopTags = DesktopTagManager.getInstance().getAllDesktopTags();
        } catch (Throwable e) {
            // The logged value is null here, because the assignment never completed.
            mLogger.error("get mDesktopTags = " + mDesktopTags);
        }
        // This is logged on both paths. String concatenation prints the array reference, not its
        // entries.
        mLogger.debug("get mDesktopTags = " + mDesktopTags);
        return mDesktopTags;
    }

    public static String[] getEnabledDesktopTags() {
        String[] mEnabledDesktopTags = null;
        try {
            mEnabledDesktopTags = DesktopTagManager.getInstance().getEnabledDesktopTags();
        } catch (Throwable e) {
            // The logged value is null here, because the assignment never completed.
            mLogger.error("get mEnabledDesktopTags = " + mEnabledDesktopTags);
        }
        mLogger.debug("get mEnabledDesktopTags = " + mEnabledDesktopTags);
        return mEnabledDesktopTags;
    }
    
    public static boolean isDesktopTagEnabled(String desktopTag) {
        // Tags that equalsNull rejects never match.
        if (StringUtils.equalsNull(desktopTag)) {
            return false;
        }
        String[] enableTags = getEnabledDesktopTags();
        if (enableTags == null) {
            return false;
        }
        // Entries that equalsNull rejects are skipped before equals is called. For enabled tags
        // {"a", "b"} and input "b", index 1 matches and true is returned.
        for (int i = 0; i < enableTags.length; i++) {
            if (!StringUtils.equalsNull(enableTags[i]) && enableTags[i].equals(desktopTag)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasDesktopTag(String desktopTag) {
        if (StringUtils.equalsNull(desktopTag)) {
            return false;
        }
        // The tag list is fetched again from the manager on each call.
        String[] tags = getAllDesktopTags();
        if (tags == null) {
            return false;
        }
        // The scan is the same as in isDesktopTagEnabled, but over all tags rather than only the
        // enabled ones.
        for (int i = 0; i < tags.length; i++) {
            if (!StringUtils.equalsNull(tags[i]) && tags[i].equals(desktopTag)) {
                return true;
            }
        }
        return false;
    }
}
