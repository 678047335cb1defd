/*
 * Drives MainActivity's style sheet and random button under Robolectric and checks the effects:
 * the map's colour, the stored style path, the donate counter and the coffee and random dialogs.
 * The map view paints one colour, taken from the first line of the applied style file, so mapColor
 * shows which style is applied. The helpers tap a view, then idle or settle the main looper before
 * reading results, and WallpaperTest reuses dialog and open.
 */
package com.eltetor.mapwallpaper;

import static com.eltetor.mapwallpaper.MainScreenTest.LAT;
import static com.eltetor.mapwallpaper.MainScreenTest.LON;
import static com.eltetor.mapwallpaper.MainScreenTest.map;
import static com.eltetor.mapwallpaper.MainScreenTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.eltetor.mapwallpaper.bean.CityBean;
import com.eltetor.mapwallpaper.utils.PreferencesUtils;
import com.eltetor.mapwallpaper.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StyleTest {
    /**
     * Unstyled map colour, the same value that AMap paints when no custom style is enabled or the
     * style file can't be read.
     */
    static final int MAP_COLOR = 0xFFE8E4D8;

    static int mapColor(MainActivity activity) {
        // The cast holds because the map view's colour is set with setBackgroundColor, which gives
        // a ColorDrawable background.
        return ((ColorDrawable) activity.findViewById(R.id.map_view).getBackground()).getColor();
    }

    static DialogFragment dialog(MainActivity activity, String tag) {
        // Null when no fragment with that tag is attached, which the tests use to show that a
        // dialog did not open or was dismissed.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps the button and returns the dialog that it opens. */
    static DialogFragment open(MainActivity activity, int button, String tag) {
        activity.findViewById(button).performClick();
        // Idling runs the fragment transaction that shows the dialog; without it the tag lookup
        // would still find nothing.
        idleMainLooper();
        return dialog(activity, tag);
    }

    /** Opens the style sheet and taps the style of that path. */
    static void pick(MainActivity activity, String path) {
        activity.findViewById(R.id.fab_style).performClick();
        settle();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // The row index is the path's index in App.sStyleFilePaths, so the rows must keep that
        // order and all be laid out; a path not in the list gives -1 and a null child.
        list.getChildAt(App.sStyleFilePaths.indexOf(path)).performClick();
        settle();
    }

    @Test
    public void styleSheetListsAppliesAndStoresStyles() throws Exception {
        MainActivity activity = (MainActivity) Start.launch(true, LAT, LON);
        activity.findViewById(R.id.fab_style).performClick();
        settle();
        BottomSheetBehavior sheet = BottomSheetBehavior.from(activity.findViewById(R.id.nsv_bottom_sheet));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        RecyclerView list = activity.findViewById(R.id.rv_list);
        assertEquals(3, list.getChildCount());
        String path = App.sStyleFilePaths.get(App.sStyleFilePaths.size() - 1);
        TextView item = (TextView) list.getChildAt(App.sStyleFilePaths.size() - 1);
        // Row text is the file's base name, so a path ending in /name.data shows name.
        assertTrue(path.endsWith("/" + item.getText() + ".data"));
        int color = ((ColorDrawable) item.getBackground()).getColor();

        // The click applies the style at once, with no settle, so the map takes the row's colour,
        // the path is stored and the counter reads 1.
        item.performClick();
        assertEquals(color, mapColor(activity));
        assertEquals(path, PreferencesUtils.getString("select_style_path"));
        assertEquals(1, PreferencesUtils.getInt("show_donate_count"));

        activity.findViewById(R.id.iv_close).performClick();
        settle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());

        // With the first style's file deleted, picking it changes nothing: colour, stored path and
        // counter stay as the last style left them.
        new File(App.sStyleFilePaths.get(0)).delete();
        pick(activity, App.sStyleFilePaths.get(0));
        assertEquals(color, mapColor(activity));
        assertEquals(path, PreferencesUtils.getString("select_style_path"));
        assertEquals(1, PreferencesUtils.getInt("show_donate_count"));
    }

    @Test
    public void everyNinthStylePromptsForCoffeeUntilTheButtonWasClicked() throws Exception {
        // A stored count of 9 going into a pick makes that pick open CoffeeDialog.
        PreferencesUtils.setInt("show_donate_count", 9);
        MainActivity activity = (MainActivity) Start.launch(true, LAT, LON);
        pick(activity, App.sStyleFilePaths.get(0));
        assertTrue(dialog(activity, "CoffeeDialog").getDialog().isShowing());
        // Dismiss and idle so the fragment is removed; the null below then means the next pick
        // opened no new dialog.
        dialog(activity, "CoffeeDialog").dismiss();
        idleMainLooper();
        pick(activity, App.sStyleFilePaths.get(1));
        assertNull(dialog(activity, "CoffeeDialog"));

        // At count 18, once has_click_the_button is set no dialog opens, yet the counter still
        // rises to 19.
        PreferencesUtils.setInt("show_donate_count", 18);
        PreferencesUtils.setBoolean("has_click_the_button", true);
        pick(activity, App.sStyleFilePaths.get(2));
        assertNull(dialog(activity, "CoffeeDialog"));
        assertEquals(19, PreferencesUtils.getInt("show_donate_count"));
    }

    @Test
    public void startAppliesTheStoredStyleWhileItsFileExists() throws Exception {
        String path = App.sStyleFilePaths.get(0);
        PreferencesUtils.setString("select_style_path", path);
        MainActivity activity = (MainActivity) Start.launch(true, LAT, LON);
        // The test reads the whole file, trimmed; AMap reads only the first line, so the two agree
        // for a one-line style file.
        assertEquals(Color.parseColor(new String(Files.readAllBytes(new File(path).toPath())).trim()), mapColor(activity));

        new File(path).delete();
        assertEquals(MAP_COLOR, mapColor((MainActivity) Start.launch(true, LAT, LON)));
    }

    @Test
    public void randomExplainsOnceThenPicksAStyleACityAndAZoom() throws Exception {
        MainActivity activity = (MainActivity) Start.launch(true, LAT, LON);
        // Polls up to 2000 times at 10 ms, about 20 s, until the city list holds at least 9
        // entries, so the random pick has cities to choose from.
        for (int i = 0; i < 2000 && App.sCityBeanList.size() < 9; i++) {
            Thread.sleep(10);
        }
        DialogFragment intro = open(activity, R.id.fab_random, "RandomDialog");
        // Tapping tv_start records that the intro was shown and runs the random pick.
        intro.getView().findViewById(R.id.tv_start).performClick();
        idleMainLooper();
        assertTrue(PreferencesUtils.getBoolean("show_random_intro", false));
        assertTrue(App.sStyleFilePaths.contains(PreferencesUtils.getString("select_style_path")));
        CameraPosition camera = map(activity).getCameraPosition();
        assertTrue(camera.zoom >= 3 && camera.zoom <= 17);
        boolean isCity = false;
        for (CityBean city : App.sCityBeanList) {
            // Exact double comparison: the camera target must take a city's coordinates unchanged.
            isCity |= city.getLat() == camera.target.latitude && city.getLog() == camera.target.longitude;
        }
        assertTrue(isCity);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(20, shadowOf(vibrator).getMilliseconds());

        // With the list empty and the intro already shown, no dialog opens and the target falls
        // inside the fixed box checked below.
        App.sCityBeanList.clear();
        assertNull(open(activity, R.id.fab_random, "RandomDialog"));
        camera = map(activity).getCameraPosition();
        assertTrue(camera.target.latitude >= 3.86 && camera.target.latitude <= 53.55);
        assertTrue(camera.target.longitude >= 73.66 && camera.target.longitude <= 135.05);
    }
}
