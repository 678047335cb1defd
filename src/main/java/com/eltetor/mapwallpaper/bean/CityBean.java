package com.eltetor.mapwallpaper.bean;

/**
 * A city of assets/city.json: its latitude and longitude.
 */
public class CityBean {
    /**
     * No setter or constructor takes values, so only deserialization fills these fields.
     */
    private double lat;
    private double log;

    public double getLat() {
        return lat;
    }

    public double getLog() {
        return log;
    }
}
