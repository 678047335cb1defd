/*
 * Runs AutoChangeService's wallpaper engine with a stored interval of 0.5 hours. While the picture
 * folder is empty, a visible engine shows no picture; after a file is added, advancing the main
 * looper by 30 minutes makes the engine take that file and schedule the next change. 0.5 h is 30 ×
 * 60 × 1000 = 1,800,000 ms, the delay checked against the next scheduled task.
 */
package com.eltetor.mapwallpaper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import com.eltetor.mapwallpaper.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AutoChangeServiceTest {
    @Test
    public void engineShowsASavedPictureAndChangesItAtTheStoredInterval() throws Exception {
        PreferencesUtils.setFloat("random_hour", 0.5f);
        AutoChangeService.AutoChangeEngine engine = (AutoChangeService.AutoChangeEngine) Robolectric.setupService(AutoChangeService.class).onCreateEngine();
        engine.onVisibilityChanged(true);
        assertNull(engine.mPicture);

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MW动态壁纸");
        dir.mkdirs();
        File picture = new File(dir, "MW-1.jpg");
        picture.createNewFile();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertEquals(picture, engine.mPicture);
        assertEquals(SystemClock.uptimeMillis() + 30 * 60 * 1000, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
    }
}
