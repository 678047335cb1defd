/*
 * Drives MainActivity under Robolectric through the location permissions, the map camera, address
 * lookup, search and the back key. map reaches the AMap behind the map view, and move and settle
 * let posted work and animations run before each assertion. With the first argument false, the
 * activity starts without the permissions and without a fix. With true, it starts located at the
 * given coordinates.
 */
package com.eltetor.mapwallpaper;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.graphics.Typeface;
import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.arlib.floatingsearchview.FloatingSearchView;
import com.eltetor.mapwallpaper.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /** The centre of Guangzhou: its nearest place, 广州塔, is some 7 km away. */
    static final double LAT = 23.13, LON = 113.26;

    static AMap map(MainActivity activity) {
        return ((MapView) activity.findViewById(R.id.map_view)).getMap();
    }

    static void move(MainActivity activity, double latitude, double longitude, float zoom, float tilt, float bearing) {
        map(activity).moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), zoom, tilt, bearing)));
        // Runs the work the move posts, so whatever the activity does on a camera change has
        // happened before the caller checks the screen.
        idleMainLooper();
    }

    /** Lets animations, such as the bottom sheet's, run to their end. */
    static void settle() {
        // Advances the main looper's clock by one second, running every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void startRequestsMissingPermissionsThenLocatesOrFinishes() throws Exception {
        MainActivity activity = (MainActivity) Start.launch(false, LAT, LON);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, ACCESS_COARSE_LOCATION}, request.requestedPermissions);
        // Without the permissions, the activity asks for storage and then coarse location, and the
        // camera waits at zoom 10 with no fix.
        assertEquals(10, map(activity).getCameraPosition().zoom, 0);

        // Grants in Robolectric as well as passing GRANTED results, so the permission state
        // matches the callback; the fix that follows moves the camera to zoom 17.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        idleMainLooper();
        assertEquals(17, map(activity).getCameraPosition().zoom, 0);

        // Denying one permission shows a toast beginning with its name and finishes the activity.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(ACCESS_COARSE_LOCATION));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstFixCentresAtZoom17AndShowsItsAddress() throws Exception {
        MainActivity activity = (MainActivity) Start.launch(true, LAT, LON);
        // The first fix centres the camera on it at zoom 17 and fills tv_info with that spot's
        // address.
        CameraPosition camera = map(activity).getCameraPosition();
        assertEquals(LAT, camera.target.latitude, 0);
        assertEquals(LON, camera.target.longitude, 0);
        assertEquals(17, camera.zoom, 0);
        assertEquals("广东省广州市海珠区阅江西路222号", ((TextView) activity.findViewById(R.id.tv_info)).getText().toString());

        // A launch at other coordinates gives another address, so the text follows the fix.
        TextView beijing = Start.launch(true, 39.9087, 116.3975).findViewById(R.id.tv_info);
        assertEquals("北京市东城区东长安街天安门", beijing.getText().toString());
    }

    @Test
    public void locationButtonReturnsToTheFixKeepingZoomTiltAndBearing() throws Exception {
        MainActivity activity = (MainActivity) Start.launch(true, LAT, LON);
        // Moving away with zoom 5, tilt 10 and bearing 20 before the tap shows that the button
        // changes only the target.
        move(activity, 31.24, 121.49, 5, 10, 20);
        activity.findViewById(R.id.fab_location).performClick();
        CameraPosition camera = map(activity).getCameraPosition();
        assertEquals(LAT, camera.target.latitude, 0);
        assertEquals(LON, camera.target.longitude, 0);
        assertEquals(5, camera.zoom, 0);
        assertEquals(10, camera.tilt, 0);
        assertEquals(20, camera.bearing, 0);
    }

    @Test
    public void searchSuggestsPlacesWithTheQueryInBoldAndMovesToTheTappedOne() throws Exception {
        MainActivity activity = (MainActivity) Start.launch(true, LAT, LON);
        FloatingSearchView search = activity.findViewById(R.id.floating_search_view);
        // Focusing first, then typing, then idling runs the search and fills the suggestions.
        search.setSearchFocused(true);
        ((EditText) activity.findViewById(R.id.search_bar_text)).setText("西湖");
        idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.suggestions_list);
        assertEquals(1, list.getAdapter().getItemCount());
        // The list has no child views until it is measured and laid out, and getChildAt needs one.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        TextView body = list.getChildAt(0).findViewById(R.id.body);
        Spanned text = (Spanned) body.getText();
        assertEquals("浙江省杭州市西湖区龙井路1号", text.toString());
        // The first StyleSpan must be bold and cover exactly the typed query within the address.
        StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("西湖", text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString());
        // A failed search, as with no network, delivers no result: the suggestions stay.
        activity.onPoiSearched(null, 1804);
        assertEquals(1, list.getAdapter().getItemCount());

        // Tapping the suggestion clears the query and moves the camera to that place at zoom 17.
        list.getChildAt(0).performClick();
        idleMainLooper();
        assertEquals("", search.getQuery());
        assertEquals(30.243126, map(activity).getCameraPosition().target.latitude, 0);
        assertEquals(17, map(activity).getCameraPosition().zoom, 0);
    }

    @Test
    public void cameraMovesShowTheNearbyAddressOnlyAfterTheFirstFix() throws Exception {
        MainActivity unlocated = (MainActivity) Start.launch(false, LAT, LON);
        // Without a fix, camera moves leave tv_info empty.
        move(unlocated, 23.1066, 113.3246, 17, 0, 0);
        assertEquals("", ((TextView) unlocated.findViewById(R.id.tv_info)).getText().toString());

        MainActivity activity = (MainActivity) Start.launch(true, LAT, LON);
        TextView info = activity.findViewById(R.id.tv_info);
        // With a fix, moving near a place shows the address followed by the place's name.
        move(activity, 23.1066, 113.3246, 17, 0, 0);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("广东省广州市海珠区阅江西路222号广州塔", info.getText().toString());
        // 23.2 − 23.1066 = 0.0934° north, some 10 km, which hides tv_info.
        move(activity, 23.2, 113.3246, 17, 0, 0);
        assertEquals(View.GONE, info.getVisibility());
    }

    @Test
    public void backCollapsesTheSheetThenClearsSearchFocusThenLeaves() throws Exception {
        MainActivity activity = (MainActivity) Start.launch(true, LAT, LON);
        BottomSheetBehavior sheet = BottomSheetBehavior.from(activity.findViewById(R.id.nsv_bottom_sheet));
        FloatingSearchView search = activity.findViewById(R.id.floating_search_view);
        // Both the expanded sheet and the search focus are set, so each back press can be checked
        // to undo one at a time.
        sheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        search.setSearchFocused(true);
        settle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        // First back: only the sheet collapses, and the search keeps its focus.
        activity.onBackPressed();
        settle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        assertTrue(search.isSearchBarFocused());
        // Second back: focus is cleared and the activity stays.
        activity.onBackPressed();
        assertFalse(search.isSearchBarFocused());
        assertFalse(activity.isFinishing());
        // Third back, with nothing left to undo, finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
