/*
 * Draws a live wallpaper from a random file of a folder under the public Pictures directory. The
 * engine picks a new file each time it becomes visible, and again after each interval read from
 * the random_hour preference. Both go through one Runnable posted on the main looper. Hiding or
 * destroying the engine removes that Runnable, so no change runs while unseen. A surface change
 * redraws the current file without picking a new one.
 */
package com.eltetor.mapwallpaper.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.eltetor.mapwallpaper.utils.PreferencesUtils;

import java.io.File;
import java.util.Random;

/**
 * The live wallpaper: a random picture of Pictures/MW动态壁纸, scaled to fill the screen, changed
 * every random_hour hours while it is visible.
 */
public class AutoChangeService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new AutoChangeEngine();
    }

    class AutoChangeEngine extends Engine {
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final Random mRandom = new Random();
        /** The picture shown, or null while the folder holds none. */
        File mPicture;
        /**
         * One shared Runnable, so removeCallbacks can cancel exactly the pending change.
         */
        private final Runnable mChange = new Runnable() {
            @Override
            public void run() {
                change();
            }
        };

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Becoming visible picks a new picture at once, and change schedules the next one.
            // Hiding only cancels, and mPicture stays as it was.
            if (visible) {
                change();
            } else {
                mHandler.removeCallbacks(mChange);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Redraws the current picture at the new size; change is not called, so the picture
            // stays the same.
            draw();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Removes the pending change so it does not run on a destroyed engine.
            mHandler.removeCallbacks(mChange);
        }

        private void change() {
            // Clears any pending change first, so a call while one is queued leaves only the newly
            // scheduled one.
            mHandler.removeCallbacks(mChange);
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MW动态壁纸");
            File[] files = dir.listFiles();
            // listFiles gives null for a missing or unreadable folder and a zero-length array for
            // an empty one. Both leave mPicture null, so draw draws nothing.
            mPicture = files == null || files.length == 0 ? null : files[mRandom.nextInt(files.length)];
            draw();
            // Hours to milliseconds: 0.5 gives 0.5 × 3,600,000 = 1,800,000 ms. The unset default
            // 0, or anything below one millisecond after the cast, schedules no further change
            // until the engine becomes visible again.
            long interval = (long) (PreferencesUtils.getFloat("random_hour") * 60 * 60 * 1000);
            if (interval > 0) {
                mHandler.postDelayed(mChange, interval);
            }
        }

        private void draw() {
            // Nothing to draw until change has found a file.
            if (mPicture == null) {
                return;
            }
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            // lockCanvas gives null when the surface is not ready. Returning here skips the
            // unlock, which must only follow a successful lock.
            if (canvas == null) {
                return;
            }
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(mPicture.getAbsolutePath());
                if (bitmap != null) {
                    // Scales to cover the whole canvas and centres the overflow. A 1000×1000
                    // bitmap on a 1080×1920 canvas takes scale max(1.08, 1.92) = 1.92 and becomes
                    // 1920×1920. It is then shifted by (1080 − 1920) / 2 = −420 in x and 0 in y.
                    float scale = Math.max((float) canvas.getWidth() / bitmap.getWidth(), (float) canvas.getHeight() / bitmap.getHeight());
                    canvas.translate((canvas.getWidth() - bitmap.getWidth() * scale) / 2, (canvas.getHeight() - bitmap.getHeight() * scale) / 2);
                    canvas.scale(scale, scale);
                    canvas.drawBitmap(bitmap, 0, 0, null);
                }
            } finally {
                // Posting in finally releases the lock even when decoding throws. When decoding
                // gives null, the canvas is posted without a new bitmap drawn on it.
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
