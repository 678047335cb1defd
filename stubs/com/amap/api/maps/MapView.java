/*
 * Stand-in for AMap's MapView (com.amap.api.maps). The real map is a renderer that needs Android
 * native libraries and OpenGL, which do not run here: this one is a plain view that paints one
 * colour, the map's own or the custom style's (see AMap).
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final AMap mMap = new AMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMap.paint();
    }

    public AMap getMap() {
        return mMap;
    }

    // The stand-in holds no renderer, so the lifecycle has nothing to start, save or free.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
