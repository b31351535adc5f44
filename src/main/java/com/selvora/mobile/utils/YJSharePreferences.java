/*
 * Reads and writes the SDK's preferences file in private mode, and each write is applied
 * asynchronously with apply. Most keys are a fixed prefix with a game id, user or role id
 * appended, so each of those keeps its own counter, time or flag. getLastShowMenuTime both tests
 * and records, so calling it marks the tip as shown.
 */
package com.selvora.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored flags, counters and values, in one preferences file.
 */
public class YJSharePreferences {
    private static final String FILE = "yj_sdk_preferences";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean get(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static String getString(Context context, String key) {
        // An absent key gives the empty string, not null.
        return prefs(context).getString(key, "");
    }

    /**
     * Whether the official-account tip is due: true at most once a day per game, and the time
     * it was last due is kept.
     */
    public static boolean getLastShowMenuTime(Context context, int gameId) {
        String key = "yj_last_show_menu_time_" + gameId;
        long now = System.currentTimeMillis();
        // A first call reads the stored 0 and returns true. If the time was stored at 10:00
        // yesterday, a call at 09:59 today is under DAY and returns false, while a call at 10:00
        // or later returns true and stores the new time.
        if (now - prefs(context).getLong(key, 0) < DAY) {
            return false;
        }
        prefs(context).edit().putLong(key, now).apply();
        return true;
    }

    /**
     * The account red point shows until the bind-phone item has been opened once.
     */
    public static boolean isShowMyAccountRedP(Context context) {
        return prefs(context).getInt("yj_my_account_red_point_count", 0) < 1;
    }

    public static void updateShowMyAccountRedPCount(Context context) {
        SharedPreferences p = prefs(context);
        // Each call adds one; the first moves the count from 0 to 1, after which
        // isShowMyAccountRedP returns false.
        p.edit().putInt("yj_my_account_red_point_count", p.getInt("yj_my_account_red_point_count", 0) + 1).apply();
    }

    public static int getLoginCount(Context context, String user) {
        return prefs(context).getInt("yj_login_count_" + user, 0);
    }

    public static void setLoginCount(Context context, String user) {
        // Adds one to the user's stored count, so a user never counted goes from 0 to 1.
        prefs(context).edit().putInt("yj_login_count_" + user, getLoginCount(context, user) + 1).apply();
    }

    public static long getLastShowBindPhoneTime(Context context, String user) {
        return prefs(context).getLong("yj_bind_phone_time_" + user, 0);
    }

    public static void updateLastShowBindPhoneTime(Context context, String user, long time) {
        prefs(context).edit().putLong("yj_bind_phone_time_" + user, time).apply();
    }

    public static boolean getIsShowGuideTip(Context context, String roleId) {
        // A role with no stored flag shows the guide tip.
        return prefs(context).getBoolean("yj_guide_tip_" + roleId, true);
    }

    public static void updateShowGuideTip(Context context, String roleId, boolean show) {
        prefs(context).edit().putBoolean("yj_guide_tip_" + roleId, show).apply();
    }
}
