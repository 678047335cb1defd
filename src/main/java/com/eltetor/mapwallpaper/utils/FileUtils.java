/*
 * Reads a whole asset into a String; App uses it to copy the map style files.
 */
package com.eltetor.mapwallpaper.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    /**
     * The text of an asset file, or null when it can't be read.
     */
    public static String getJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            // Collects every byte before decoding, so a UTF-8 character split across two 4096-byte
            // reads still decodes whole. read returns -1 at the end, which ends the loop.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e("FileUtils", "read " + fileName, e);
            // Callers get null for a missing asset or a read error, which is logged with the file
            // name.
            return null;
        }
    }
}
