/*
 * Stand-in for AMap's AMapLocationClient (com.amap.api.location). Location is the device's: this
 * client reads the last known location of any of Android's LocationManager providers and delivers
 * it on the main thread, with the address of the nearest place of the stand-ins' table, at once
 * and then at the option's interval until it is stopped.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

public class AMapLocationClient {
    /** The error code when the device knows no location. */
    private static final int ERROR_CODE_NO_LOCATION = 12;
    /** How near a place of the table must be to give the fix its address, in metres. */
    private static final double ADDRESS_RADIUS = 50000;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private final Runnable mLocate = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onLocationChanged(locate());
            }
            mHandler.postDelayed(this, mOption.getInterval());
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        mHandler.removeCallbacks(mLocate);
        mHandler.post(mLocate);
    }

    public void stopLocation() {
        mHandler.removeCallbacks(mLocate);
    }

    public void onDestroy() {
        stopLocation();
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getAllProviders()) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                AMapLocation location = new AMapLocation(last, 0, "success");
                PoiItem place = Places.nearest(last.getLatitude(), last.getLongitude(), ADDRESS_RADIUS);
                if (place != null) {
                    location.mProvince = place.getProvinceName();
                    location.mCity = place.getCityName();
                    location.mDistrict = place.getAdName();
                    location.mStreet = place.getSnippet();
                }
                return location;
            }
        }
        return new AMapLocation(new Location("lbs"), ERROR_CODE_NO_LOCATION, "no last known location");
    }
}
