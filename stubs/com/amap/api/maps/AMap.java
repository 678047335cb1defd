/*
 * Stand-in for AMap's map controller (com.amap.api.maps.AMap): it keeps the camera, the custom
 * style and the UiSettings, and paints its MapView in the map's colour or, once a custom style is
 * enabled, in the colour that the style file holds.
 */
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class AMap {
    private static final int MAP_COLOR = 0xFFE8E4D8;

    private final MapView mMapView;
    private final UiSettings mUiSettings = new UiSettings();
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private String mCustomMapStylePath;
    private boolean mMapCustomEnable;
    private OnCameraChangeListener mOnCameraChangeListener;

    AMap(MapView mapView) {
        mMapView = mapView;
    }

    // The stand-in draws neither buildings nor labels, so there is nothing to show or hide.
    public void showBuildings(boolean enabled) {
    }

    public void showMapText(boolean enabled) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        mCameraPosition = update.mCameraPosition;
        if (mOnCameraChangeListener != null) {
            mOnCameraChangeListener.onCameraChange(mCameraPosition);
            mOnCameraChangeListener.onCameraChangeFinish(mCameraPosition);
        }
    }

    public void setCustomMapStylePath(String path) {
        mCustomMapStylePath = path;
        paint();
    }

    public void setMapCustomEnable(boolean enabled) {
        mMapCustomEnable = enabled;
        paint();
    }

    void paint() {
        int color = MAP_COLOR;
        if (mMapCustomEnable && mCustomMapStylePath != null) {
            try (BufferedReader reader = new BufferedReader(new FileReader(mCustomMapStylePath))) {
                color = Color.parseColor(reader.readLine().trim());
            } catch (IOException | RuntimeException e) {
                // an unreadable style leaves the map's own colour
            }
        }
        mMapView.setBackgroundColor(color);
    }

    /**
     * Draws the map view as it shows into a bitmap of its size, on the main thread. The bitmap is
     * null, with status 0, while the view has no size.
     */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        mMapView.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (mMapView.getWidth() > 0 && mMapView.getHeight() > 0) {
                    bitmap = Bitmap.createBitmap(mMapView.getWidth(), mMapView.getHeight(), Bitmap.Config.ARGB_8888);
                    mMapView.draw(new Canvas(bitmap));
                }
                listener.onMapScreenShot(bitmap, bitmap == null ? 0 : 1);
            }
        });
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }
}
