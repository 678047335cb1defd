/*
 * Robolectric host set-up, not part of the app: Robolectric 4.18.1's ShadowWallpaperManager names
 * this SDK 36 class, which SDK 35 lacks, so WallpaperManager fails without it.
 */
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {
    private WallpaperDescription() {
    }

    /**
     * Always an empty set of crop hints.
     */
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
