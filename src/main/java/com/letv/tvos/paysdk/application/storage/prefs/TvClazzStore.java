/*
 * Keeps the tv class string in private shared preferences. init must run before saveTvClazz.
 * getTvClazz returns null before init and when nothing has been saved.
 */
package com.letv.tvos.paysdk.application.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** 保存游戏中心判定的电视类型（normal/game/ecogame） */
public class TvClazzStore {
    public static final String PREFS_NAME = "letv_pay_cache";
    public static final String KEY_TV_CLAZZ = "tv_clazz";

    private static SharedPreferences prefs;

    public static void init(Context context) {
        // Uses the application context so the static field does not hold on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveTvClazz(String tvClazz) {
        // apply() writes to disk in the background, while reads from the same preferences see the
        // value at once.
        prefs.edit().putString(KEY_TV_CLAZZ, tvClazz).apply();
    }

    public static String getTvClazz() {
        return prefs == null ? null : prefs.getString(KEY_TV_CLAZZ, null);
    }
}
