package com.baidu.mapapi.map;

/** Stands in for Baidu map SDK's OverlayOptions: the recipe of an overlay. */
public abstract class OverlayOptions {
    abstract Overlay create(BaiduMap map);
}
