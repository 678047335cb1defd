/*
 * Checks the Earth View dialog. It sits at the bottom at full width, with a two-column grid, one
 * full-width footer and equal 16 dp spacing. It also checks the action dialog shown for a tapped
 * picture, which can set the picture as the wallpaper or save it to a folder. Glide's loads finish
 * later through the main looper, so the second test polls with await instead of idling once.
 */
package com.eltetor.mapwallpaper;

import static com.eltetor.mapwallpaper.MainScreenTest.LAT;
import static com.eltetor.mapwallpaper.MainScreenTest.LON;
import static com.eltetor.mapwallpaper.MainScreenTest.settle;
import static com.eltetor.mapwallpaper.StyleTest.dialog;
import static com.eltetor.mapwallpaper.StyleTest.open;
import static com.eltetor.mapwallpaper.WallpaperTest.folder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.WallpaperManager;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.eltetor.mapwallpaper.common.Constant;
import com.eltetor.mapwallpaper.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EarthViewTest {
    /** Idles the main looper until Glide's load has called its target (20 s at most). */
    static void await(Callable<Boolean> done) throws Exception {
        // 1000 rounds with a 20 ms sleep give the 20 s limit. Each round first runs the posted
        // main-looper work, where Glide delivers its result.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            idleMainLooper();
            Thread.sleep(20);
        }
        // Asks once more, so a condition that never held fails the test here instead of passing
        // silently.
        assertTrue(done.call());
    }

    @Test
    public void earthViewShowsThePicturesInATwoColumnGridWithAFullWidthFooter() throws Exception {
        MainActivity activity = (MainActivity) Start.launch(true, LAT, LON);
        BottomSheetBehavior sheet = BottomSheetBehavior.from(activity.findViewById(R.id.nsv_bottom_sheet));
        // Expanding the sheet first lets the test see that opening the dialog collapses it.
        sheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        settle();
        DialogFragment dialog = open(activity, R.id.fab_earth_view, "EarthViewDialog");
        settle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        WindowManager.LayoutParams window = dialog.getDialog().getWindow().getAttributes();
        assertEquals(Gravity.BOTTOM, window.gravity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, window.width);

        RecyclerView list = dialog.getView().findViewById(R.id.rv_list);
        int size = Constant.sEarthBeanList.size();
        // One item per picture, plus the footer.
        assertEquals(size + 1, list.getAdapter().getItemCount());
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        // The last picture spans one column and the footer, at position size, spans both.
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(size - 1));
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(size));
        // 16 dp in pixels at the test's density, rounded to nearest.
        int spacing = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        // The left edge, the gap between the two cells of the first row and the right edge must
        // all equal it, so the edges are not half as wide as the middle gap.
        assertEquals(spacing, list.getChildAt(0).getLeft());
        assertEquals(spacing, list.getChildAt(1).getLeft() - list.getChildAt(0).getRight());
        assertEquals(spacing, list.getWidth() - list.getChildAt(1).getRight());

        // The close icon dismisses the dialog; once the looper runs, its tag finds nothing.
        dialog.getView().findViewById(R.id.iv_close).performClick();
        idleMainLooper();
        assertNull(dialog(activity, "EarthViewDialog"));
    }

    @Test
    public void pictureActionsSetItAsWallpaperOrSaveIt() throws Exception {
        final MainActivity activity = (MainActivity) Start.launch(true, LAT, LON);
        DialogFragment earthView = open(activity, R.id.fab_earth_view, "EarthViewDialog");
        RecyclerView list = earthView.getView().findViewById(R.id.rv_list);
        // Tapping the first picture opens ActionDialog as a child of the Earth View dialog, hence
        // the lookup in that dialog's child fragment manager.
        list.getChildAt(0).performClick();
        idleMainLooper();
        DialogFragment action = (DialogFragment) earthView.getChildFragmentManager().findFragmentByTag("ActionDialog");
        action.getView().findViewById(R.id.tv_set_wallpaper).performClick();
        // Waits until Robolectric's wallpaper manager holds a system wallpaper bitmap, after which
        // the success toast must be the latest.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null;
            }
        });
        assertEquals(activity.getString(R.string.set_wallpaper_success), ShadowToast.getTextOfLatestToast());

        list.getChildAt(1).performClick();
        idleMainLooper();
        // Looked up again after the second tap, so the check uses whichever dialog that tap shows.
        action = (DialogFragment) earthView.getChildFragmentManager().findFragmentByTag("ActionDialog");
        action.getView().findViewById(R.id.tv_save).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one saved file is expected; list gives null while the folder does not
                // exist yet.
                return folder("地球壁纸").list() != null && folder("地球壁纸").list().length == 1;
            }
        });
        // Named MW-, then digits, then .jpg.
        assertTrue(folder("地球壁纸").list()[0].matches("MW-\\d+\\.jpg"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Runs the posted dismissal before checking that the action dialog is gone.
        idleMainLooper();
        assertNull(earthView.getChildFragmentManager().findFragmentByTag("ActionDialog"));
    }
}
