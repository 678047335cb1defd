/*
 * Sets up app-wide state when the process starts. PreferencesUtils gets its SharedPreferences
 * first, since other code reads preferences through it. Then each asset under styles is written
 * out as a file, and its absolute path is added to sStyleFilePaths, the list StyleAdapter shows.
 * sCityBeanList starts empty here.
 */
package com.eltetor.mapwallpaper;

import android.app.Application;
import android.util.Log;

import com.eltetor.mapwallpaper.bean.CityBean;
import com.eltetor.mapwallpaper.utils.FileUtils;
import com.eltetor.mapwallpaper.utils.PreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * The application. It sets up the preferences and copies the map styles that ship in assets/styles
 * into the files dir, where the map reads them by path.
 */
public class App extends Application {
    private static final String STYLE_DIR = "styles";

    public static List<String> sStyleFilePaths = new ArrayList<>();
    public static List<CityBean> sCityBeanList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        PreferencesUtils.init(this);
        copyStyles();
    }

    private void copyStyles() {
        // Cleared first, so a second run does not list each style twice.
        sStyleFilePaths.clear();
        File dir = new File(getFilesDir(), STYLE_DIR);
        // mkdirs returns false when the folder already exists, and the result is not needed: a
        // real failure shows up as an IOException when the file is opened.
        dir.mkdirs();
        try {
            for (String name : getAssets().list(STYLE_DIR)) {
                File file = new File(dir, name);
                // Each copy overwrites the file left by an earlier start, so changed assets
                // replace old copies.
                try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
                    out.write(FileUtils.getJson(this, STYLE_DIR + "/" + name));
                }
                sStyleFilePaths.add(file.getAbsolutePath());
            }
        } catch (IOException e) {
            // An IOException ends the loop, so styles after the failing one are neither copied nor
            // listed; the app still starts.
            Log.e("App", "copy styles", e);
        }
    }
}
