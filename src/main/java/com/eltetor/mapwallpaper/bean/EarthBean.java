package com.eltetor.mapwallpaper.bean;

/**
 * An Earth View picture, by a path that Glide loads.
 */
public class EarthBean {
    private final String path;

    public EarthBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
