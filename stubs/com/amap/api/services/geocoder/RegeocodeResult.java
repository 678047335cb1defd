/* Stand-in for AMap's RegeocodeResult (com.amap.api.services.geocoder). */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress mRegeocodeAddress;

    RegeocodeResult(RegeocodeAddress regeocodeAddress) {
        mRegeocodeAddress = regeocodeAddress;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return mRegeocodeAddress;
    }
}
