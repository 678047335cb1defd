/* Stand-in for AMap's AMapLocationClientOption (com.amap.api.location). */
package com.amap.api.location;

public class AMapLocationClientOption {
    private long mInterval = 2000;

    /** The stand-in reads the device's last known location whatever the mode. */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        mInterval = interval;
        return this;
    }

    long getInterval() {
        return mInterval;
    }

    public enum AMapLocationMode {
        Battery_Saving
    }
}
