/*
 * Stand-in for AMap's AMapLocation (com.amap.api.location): an Android Location with an error code
 * and the address of the nearest place of the stand-ins' table.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int mErrorCode;
    private final String mErrorInfo;
    String mProvince = "";
    String mCity = "";
    String mDistrict = "";
    String mStreet = "";

    AMapLocation(Location location, int errorCode, String errorInfo) {
        super(location);
        mErrorCode = errorCode;
        mErrorInfo = errorInfo;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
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

    public String getStreet() {
        return mStreet;
    }
}
