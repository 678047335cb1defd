package com.eltetor.mapwallpaper;

import android.app.Application;
import android.util.Log;

import com.eltetor.mapwallpaper.bean.CityBean;
import com.eltetor.mapwallpaper.utils.PreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
        sStyleFilePaths.clear();
        File dir = new File(getFilesDir(), STYLE_DIR);
        dir.mkdirs();
        try {
            for (String name : getAssets().list(STYLE_DIR)) {
                File file = new File(dir, name);
                try (InputStream in = getAssets().open(STYLE_DIR + "/" + name);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = in.read(buffer)) > 0) {
                        out.write(buffer, 0, length);
                    }
                }
                sStyleFilePaths.add(file.getAbsolutePath());
            }
        } catch (IOException e) {
            Log.e("App", "copy styles", e);
        }
    }
}
