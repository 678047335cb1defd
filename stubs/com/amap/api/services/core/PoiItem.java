/* Stand-in for AMap's PoiItem (com.amap.api.services.core): one place of Places. */
package com.amap.api.services.core;

public class PoiItem {
    private final String mTitle;
    private final String mProvinceName;
    private final String mCityName;
    private final String mAdName;
    private final String mSnippet;
    private final LatLonPoint mLatLonPoint;

    PoiItem(String title, String provinceName, String cityName, String adName, String snippet, double latitude, double longitude) {
        mTitle = title;
        mProvinceName = provinceName;
        mCityName = cityName;
        mAdName = adName;
        mSnippet = snippet;
        mLatLonPoint = new LatLonPoint(latitude, longitude);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getProvinceName() {
        return mProvinceName;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getAdName() {
        return mAdName;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public LatLonPoint getLatLonPoint() {
        return mLatLonPoint;
    }
}
