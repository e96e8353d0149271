package com.baidu.mapapi.map;

/** Stands in for Baidu map SDK's MapStatusUpdate: the status a map moves to. */
public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
