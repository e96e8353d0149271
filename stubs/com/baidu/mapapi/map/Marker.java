package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stands in for Baidu map SDK's Marker: a position and icon kept by the map. */
public class Marker extends Overlay {
    private final BaiduMap map;
    private final LatLng position;
    private final BitmapDescriptor icon;

    Marker(BaiduMap map, LatLng position, BitmapDescriptor icon) {
        this.map = map;
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** Takes the marker off the map. */
    public void remove() {
        map.remove(this);
    }
}
