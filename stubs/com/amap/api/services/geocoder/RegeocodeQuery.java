/* Stand-in for AMap's RegeocodeQuery (com.amap.api.services.geocoder): a point and a radius in metres. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint mPoint;
    final float mRadius;

    /**
     * latLonType is ignored here, unlike AMap.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        mPoint = point;
        mRadius = radius;
    }
}
