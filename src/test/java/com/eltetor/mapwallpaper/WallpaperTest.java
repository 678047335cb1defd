/*
 * Checks MainActivity's wallpaper buttons under Robolectric: setting the map as the system
 * wallpaper, saving it as a JPEG in a folder under public Pictures, sharing that file through a
 * FileProvider, the live-wallpaper dialog that stores an interval and starts the picker, and the
 * custom button. Each test launches with both permissions granted and reads results from
 * Robolectric shadows: the wallpaper bitmap, toasts, broadcasts, the vibrator and started
 * activities.
 */
package com.eltetor.mapwallpaper;

import static com.eltetor.mapwallpaper.MainScreenTest.LAT;
import static com.eltetor.mapwallpaper.MainScreenTest.LON;
import static com.eltetor.mapwallpaper.StyleTest.dialog;
import static com.eltetor.mapwallpaper.StyleTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltetor.mapwallpaper.service.AutoChangeService;
import com.eltetor.mapwallpaper.utils.PreferencesUtils;
import com.eltetor.mapwallpaper.view.MainActivity;
import com.github.clans.fab.FloatingActionMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    static File folder(String name) {
        // Start.launch places the public Pictures directory inside external storage; the folder
        // exists only once a save or mkdirs has created it.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
    }

    @Test
    public void setWallpaperMakesTheMapTheSystemWallpaper() throws Exception {
        MainActivity activity = (MainActivity) Start.launch(true, LAT, LON);
        activity.findViewById(R.id.fab_set_wallpaper).performClick();
        idleMainLooper();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper is the map's screenshot, so its width matches the map view's.
        assertEquals(activity.findViewById(R.id.map_view).getWidth(), wallpaper.getWidth());
        assertEquals(activity.getString(R.string.set_wallpaper_success), ShadowToast.getTextOfLatestToast());
        // Setting the wallpaper vibrates for 100 ms, while the random pick in StyleTest vibrates
        // for 20 ms.
        assertEquals(100, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void saveWritesTheMapAsAJpegAndTellsTheMediaScanner() throws Exception {
        MainActivity activity = (MainActivity) Start.launch(true, LAT, LON);
        activity.findViewById(R.id.fab_save).performClick();
        idleMainLooper();
        File[] files = folder("MW动态壁纸").listFiles();
        // One click saves exactly one file, named MW- then digits, for example MW-12345.jpg.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("MW-\\d+\\.jpg"));
        assertEquals(activity.findViewById(R.id.map_view).getHeight(), BitmapFactory.decodeFile(files[0].getPath()).getHeight());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Index 0 means the scan must be the first broadcast the app sends in this test; its data
        // is the saved file's URI.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(files[0]), scan.getData());
    }

    @Test
    public void shareSendsTheSavedJpegThroughTheFileProvider() throws Exception {
        MainActivity activity = (MainActivity) Start.launch(true, LAT, LON);
        activity.findViewById(R.id.fab_share).performClick();
        idleMainLooper();
        // Sharing starts a chooser that wraps the ACTION_SEND intent, not the send itself.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.eltetor.mapwallpaper.fileProvider", uri.getAuthority());
        // The URI's last segment is the saved file's name, so sharing first writes the JPEG into
        // the same folder as the save button.
        assertEquals(folder("MW动态壁纸").listFiles()[0].getName(), uri.getLastPathSegment());
    }

    /** Opens the live-wallpaper dialog, picks the interval at that position and taps tv_setting. */
    static void setInterval(MainActivity activity, int position) {
        DialogFragment dialog = open(activity, R.id.fab_live_wallpaper, "AutoChangeDialog");
        // tv_setting must already be selected when the dialog opens, before an interval is chosen.
        assertTrue(dialog.getView().findViewById(R.id.tv_setting).isSelected());
        ((Spinner) dialog.getView().findViewById(R.id.spinner_change_hour)).setSelection(position);
        // Tapping tv_setting stores the spinner's interval: position 0 gives 0.5 hours and
        // position 4 gives 6, as the test below checks.
        dialog.getView().findViewById(R.id.tv_setting).performClick();
        idleMainLooper();
    }

    @Test
    public void liveWallpaperDialogStoresTheIntervalAndOpensThePicker() throws Exception {
        MainActivity activity = (MainActivity) Start.launch(true, LAT, LON);
        DialogFragment dialog = open(activity, R.id.fab_live_wallpaper, "AutoChangeDialog");
        // With the folder empty, the dialog counts 0 saved pictures and tv_setting is disabled.
        assertEquals("当前已保存 0 张图片", ((TextView) dialog.getView().findViewById(R.id.tv_current_save_picture)).getText().toString());
        assertFalse(dialog.getView().findViewById(R.id.tv_setting).isEnabled());
        dialog.getView().findViewById(R.id.tv_cancel).performClick();
        idleMainLooper();
        assertNull(dialog(activity, "AutoChangeDialog"));

        folder("MW动态壁纸").mkdirs();
        // Creates one empty picture file so that the folder is not empty for the steps below.
        new File(folder("MW动态壁纸"), "MW-1.jpg").createNewFile();
        setInterval(activity, 4);
        assertEquals(6, PreferencesUtils.getFloat("random_hour"), 0);
        // No activity resolves ACTION_CHANGE_LIVE_WALLPAPER yet, so the interval is still stored
        // but a toast is shown and no picker starts.
        assertEquals("不支持设置动态壁纸", ShadowToast.getTextOfLatestToast());

        ResolveInfo picker = ShadowResolveInfo.newResolveInfo("picker", "android", "LiveWallpaperPicker");
        // Once a resolver for the live-wallpaper action exists, the app starts the picker with
        // AutoChangeService as the chosen component.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER), picker);
        setInterval(activity, 0);
        assertEquals(0.5, PreferencesUtils.getFloat("random_hour"), 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(activity, AutoChangeService.class), intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void customOnlyClosesTheMenu() throws Exception {
        MainActivity activity = (MainActivity) Start.launch(true, LAT, LON);
        FloatingActionMenu menu = activity.findViewById(R.id.menu_use);
        // false opens the menu without animation, so it is open at once.
        menu.open(false);
        activity.findViewById(R.id.fab_custom).performClick();
        assertFalse(menu.isOpened());
        // The custom button neither leaves the menu open nor starts any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
