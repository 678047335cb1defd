/*
 * Checks the coffee dialog opened from the main screen's coffee button. Cancel closes it, and the
 * payment option behaves according to whether its client app is installed. Both tests launch with
 * the first argument true, as in MainScreenTest. They idle the main looper after each click, since
 * dismissing a DialogFragment commits a fragment transaction that runs on a later pass.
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

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.DialogFragment;

import com.eltetor.mapwallpaper.utils.PreferencesUtils;
import com.eltetor.mapwallpaper.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoffeeTest {
    @Test
    public void cancelClosesTheCoffeeDialog() throws Exception {
        MainActivity activity = (MainActivity) Start.launch(true, LAT, LON);
        DialogFragment dialog = open(activity, R.id.fab_coffee, "CoffeeDialog");
        assertTrue(dialog.getDialog().isShowing());
        dialog.getView().findViewById(R.id.tv_cancel).performClick();
        idleMainLooper();
        assertNull(dialog(activity, "CoffeeDialog"));
    }

    @Test
    public void alipayOpensTheInstalledClientOrAsksForIt() throws Exception {
        MainActivity activity = (MainActivity) Start.launch(true, LAT, LON);
        DialogFragment dialog = open(activity, R.id.fab_coffee, "CoffeeDialog");
        dialog.getView().findViewById(R.id.tv_alipay).performClick();
        idleMainLooper();
        // With no client installed, the tap only shows a toast asking for a download. The dialog
        // stays open and has_click_the_button stays false.
        assertEquals("请先下载支付宝", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(PreferencesUtils.getBoolean("has_click_the_button"));

        // Installing a package under the client's package name through Robolectric's package
        // manager makes the same tap take the other path.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(activity.getPackageManager()).installPackage(alipay);
        dialog.getView().findViewById(R.id.tv_alipay).performClick();
        idleMainLooper();
        // Now the tap closes the dialog, starts an ACTION_VIEW intent addressed to that package,
        // and records the tap in has_click_the_button.
        assertNull(dialog(activity, "CoffeeDialog"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(alipay.packageName, intent.getPackage());
        assertTrue(PreferencesUtils.getBoolean("has_click_the_button"));
    }
}
