package com.eltetor.mapwallpaper.bean;

import java.util.List;

/**
 * A province of assets/city.json and its cities.
 */
public class ProvinceBean {
    private List<CityBean> children;

    /**
     * Returns the list itself, so changes to it show in this province.
     */
    public List<CityBean> getChildren() {
        return children;
    }
}
