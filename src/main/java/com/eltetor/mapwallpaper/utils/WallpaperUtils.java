/*
 * Tells whether some installed activity handles the live-wallpaper change intent; resolveActivity
 * returns null when none does, which gives false.
 */
package com.eltetor.mapwallpaper.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;

public class WallpaperUtils {
    /**
     * Whether the device offers the live-wallpaper picker.
     */
    public static boolean isSupported(Context context) {
        return new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).resolveActivity(context.getPackageManager()) != null;
    }
}
