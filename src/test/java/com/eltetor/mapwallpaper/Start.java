package com.eltetor.mapwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

/**
 * The app's start: Android is the host, and Robolectric stands for it here. It launches the
 * manifest's launcher activity as Android would (the App, then the activity), with both
 * permissions granted and a device location set, takes it to resumed and visible, lets the first
 * fix arrive and writes the window to target/screen.png. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** The host's part: permissions, a device location, the launcher activity resumed and visible. */
    public static Activity launch(boolean granted, double latitude, double longitude) throws Exception {
        // Robolectric runs a fresh application per test, so permissions, the location and the
        // storage folders set below hold only for this launch.
        Application app = RuntimeEnvironment.getApplication();
        // as on a device, the public folders (Pictures) lie in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Without the grant the app sees both permissions as denied; launch(false, ...) starts the
        // activity that way.
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // The AMapLocationClient in stubs reads the last known location of any LocationManager
        // provider, so this simulated fix is what the app receives.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // The activity comes from the manifest's launcher entry rather than by name. The intent is
        // null, and the next line throws, if no activity declares the launcher category.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, postCreate, resume and visible.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // The location client posts its first fix to the main looper, so without this idle no
        // location reaches the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void start() throws Exception {
        View window = launch(true, 39.908722, 116.397499).getWindow().getDecorView();
        // The decor view has a size only after setup's layout; Bitmap.createBitmap throws on a
        // width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which is the module folder under mvn,
        // where target already exists.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so Android ignores the quality of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
