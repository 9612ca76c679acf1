/*
 * Wraps one private SharedPreferences file in static getters and setters. Each getter supplies its
 * own default, and each setter saves with apply, which updates memory at once and writes to disk
 * in the background.
 */
package com.landevan.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("news_pref_01", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    /**
     * Defaults to true, so push stays on until setPushEnabled(false) is called.
     */
    public static boolean getPushEnabled(Context context) {
        return getPreferences(context).getBoolean("push", true);
    }

    public static void setPushEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor e = getEditor(context);
        e.putBoolean("push", enabled);
        e.apply();
    }

    /**
     * Reads true until clearFirstInstallations runs; this class only ever moves the flag from true
     * to false.
     */
    public static boolean getFirstInstallations(Context context) {
        return getPreferences(context).getBoolean("first_installations", true);
    }

    public static void clearFirstInstallations(Context context) {
        SharedPreferences.Editor e = getEditor(context);
        e.putBoolean("first_installations", false);
        e.apply();
    }

    /**
     * Starts false, and setSecondInstallation only ever sets it to true; nothing in this class
     * resets it.
     */
    public static boolean getSecondInstallation(Context context) {
        return getPreferences(context).getBoolean("second_installation", false);
    }

    public static void setSecondInstallation(Context context) {
        SharedPreferences.Editor e = getEditor(context);
        e.putBoolean("second_installation", true);
        e.apply();
    }

    public static boolean getAskedRate(Context context) {
        return getPreferences(context).getBoolean("asked_rate_1", false);
    }

    public static void setAskedRate(Context context) {
        SharedPreferences.Editor e = getEditor(context);
        e.putBoolean("asked_rate_1", true);
        e.apply();
    }

    /**
     * Returns null until setSort stores a value. FavoritesFragment passes the result straight to
     * its CursorLoader as the sort order.
     */
    public static String getSort(Context context) {
        return getPreferences(context).getString("sort", null);
    }

    public static void setSort(Context context, String sort) {
        SharedPreferences.Editor e = getEditor(context);
        e.putString("sort", sort);
        e.apply();
    }
}
