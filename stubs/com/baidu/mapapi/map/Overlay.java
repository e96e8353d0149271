package com.baidu.mapapi.map;

import android.os.Bundle;

/** Stands in for Baidu map SDK's Overlay: something put on the map, with the app's extra info. */
public class Overlay {
    private Bundle extraInfo;

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
