/*
 * Stand-in for NiceVideoPlayer's NiceUtil (com.xiao.nicevideoplayer, not served by Maven Central):
 * time formatting, and the play positions the players keep on the device (by video URL, and for
 * CIBN videos by parent and child id).
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class NiceUtil {

    private static final String PREFERENCES = "NICE_VIDEO_PLAYER_PLAY_POSITION";

    /** "mm:ss", or "hh:mm:ss" from an hour on. */
    public static String formatTime(long milliseconds) {
        if (milliseconds <= 0 || milliseconds >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static void savePlayPosition(Context context, String url, long position) {
        preferences(context).edit().putLong(url, position).apply();
    }

    public static long getSavedPlayPosition(Context context, String url) {
        return preferences(context).getLong(url, 0);
    }

    public static void saveCIBNPlayPosition(Context context, String parentId, String childId, long position) {
        savePlayPosition(context, cibnKey(parentId, childId), position);
    }

    public static long getSavedCIBNPlayPosition(Context context, String parentId, String childId) {
        return getSavedPlayPosition(context, cibnKey(parentId, childId));
    }

    private static String cibnKey(String parentId, String childId) {
        return "cibn:" + parentId + "/" + childId;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
