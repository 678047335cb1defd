/*
 * Part of the AMap stand-ins: the small table of real places that stands for AMap's web service,
 * which POI search, reverse geocoding and the location stand-in's addresses come from.
 */
package com.amap.api.services.core;

import java.util.Arrays;
import java.util.List;

public final class Places {
    /**
     * Only these ten places are known: unlike AMap's web service, which answers for any point or
     * name in China, a point far from all of them gets no place and other names find nothing.
     */
    public static final List<PoiItem> ALL = Arrays.asList(
            new PoiItem("天安门", "北京市", "北京市", "东城区", "东长安街", 39.908722, 116.397499),
            new PoiItem("故宫博物院", "北京市", "北京市", "东城区", "景山前街4号", 39.916345, 116.397155),
            new PoiItem("颐和园", "北京市", "北京市", "海淀区", "新建宫门路19号", 39.999982, 116.275461),
            new PoiItem("外滩", "上海市", "上海市", "黄浦区", "中山东一路", 31.240014, 121.490317),
            new PoiItem("东方明珠广播电视塔", "上海市", "上海市", "浦东新区", "世纪大道1号", 31.239703, 121.499718),
            new PoiItem("广州塔", "广东省", "广州市", "海珠区", "阅江西路222号", 23.106414, 113.324553),
            new PoiItem("深圳湾公园", "广东省", "深圳市", "南山区", "滨海大道", 22.518417, 113.951170),
            new PoiItem("西湖", "浙江省", "杭州市", "西湖区", "龙井路1号", 30.243126, 120.150011),
            new PoiItem("武汉大学", "湖北省", "武汉市", "武昌区", "八一路299号", 30.540184, 114.365248),
            new PoiItem("宽窄巷子", "四川省", "成都市", "青羊区", "长顺上街", 30.669921, 104.055532));

    private static final double EARTH_RADIUS = 6371000;

    private Places() {
    }

    /** The place nearest to the point within radius metres (great-circle), or null. */
    public static PoiItem nearest(double latitude, double longitude, double radius) {
        PoiItem nearest = null;
        double nearestDistance = radius;
        for (PoiItem place : ALL) {
            double distance = distance(latitude, longitude, place.getLatLonPoint().getLatitude(), place.getLatLonPoint().getLongitude());
            if (distance <= nearestDistance) {
                nearest = place;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }
}
