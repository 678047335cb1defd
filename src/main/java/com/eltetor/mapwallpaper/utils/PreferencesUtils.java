/*
 * Wraps one SharedPreferences file, named map_wallpaper, in static getters and setters. The
 * getters fall back to false, 0, 0f or null unless a default is passed. init must run before any
 * other method: all of them use sPreferences, which stays null until then, so an earlier call
 * throws a NullPointerException.
 */
package com.eltetor.mapwallpaper.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences; App sets it up before any screen reads it.
 */
public class PreferencesUtils {
    private static final String NAME = "map_wallpaper";
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sPreferences.getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        // apply updates the in-memory values at once, so a following get sees the new value; the
        // write to disk happens in the background.
        sPreferences.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return sPreferences.getInt(key, 0);
    }

    public static void setInt(String key, int value) {
        sPreferences.edit().putInt(key, value).apply();
    }

    public static float getFloat(String key) {
        // Returns 0 when the key is unset, which AutoChangeService's random_hour reading treats as
        // no repeated change.
        return sPreferences.getFloat(key, 0);
    }

    public static void setFloat(String key, float value) {
        sPreferences.edit().putFloat(key, value).apply();
    }

    public static String getString(String key) {
        return sPreferences.getString(key, null);
    }

    public static void setString(String key, String value) {
        sPreferences.edit().putString(key, value).apply();
    }
}
