/*
 * Stand-in for AMap's RegeocodeAddress (com.amap.api.services.geocoder): the address of a place of
 * Places, or empty texts when no place was near enough.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

public class RegeocodeAddress {
    private String mProvince = "";
    private String mCity = "";
    private String mDistrict = "";
    private String mFormatAddress = "";

    RegeocodeAddress(PoiItem place) {
        if (place != null) {
            mProvince = place.getProvinceName();
            mCity = place.getCityName();
            mDistrict = place.getAdName();
            mFormatAddress = mProvince + (mProvince.equals(mCity) ? "" : mCity) + mDistrict + place.getSnippet() + place.getTitle();
        }
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getFormatAddress() {
        return mFormatAddress;
    }
}
