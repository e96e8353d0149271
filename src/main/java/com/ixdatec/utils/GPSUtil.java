package com.ixdatec.utils;

public class GPSUtil {

    /** GCJ-02 (lat, lon) to BD-09: {lat, lon}. */
    public static double[] gcj02_To_Bd09(double lat, double lon) {
        return Tools.bd_encrypt(lat, lon);
    }
}
