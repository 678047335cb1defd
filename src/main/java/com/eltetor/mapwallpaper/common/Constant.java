package com.eltetor.mapwallpaper.common;

import com.eltetor.mapwallpaper.bean.EarthBean;

import java.util.Arrays;
import java.util.List;

/**
 * sEarthBeanList is fixed-size: add and remove throw, and the adapter shows the pictures in this
 * order.
 */
public class Constant {
    /**
     * The Earth View pictures that ship in assets/earth.
     */
    public static final List<EarthBean> sEarthBeanList = Arrays.asList(
            new EarthBean("file:///android_asset/earth/1.jpg"),
            new EarthBean("file:///android_asset/earth/2.jpg"),
            new EarthBean("file:///android_asset/earth/3.jpg"),
            new EarthBean("file:///android_asset/earth/4.jpg"));
}
