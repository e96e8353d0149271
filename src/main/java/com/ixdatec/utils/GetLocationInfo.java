package com.ixdatec.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import com.ixdatec.constant.Constants;

/**
 * Finds where the phone is: the last known position goes into Constants.LONGITUDE / LATITUDE,
 * then the handler gets message what (the old position stays when none is known).
 */
public class GetLocationInfo {

    @SuppressLint("MissingPermission")
    public void getLocation(Context context, Handler handler, int what) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (lm != null) {
            for (String provider : lm.getProviders(true)) {
                try {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                } catch (SecurityException e) {
                    // no location permission
                }
            }
        }
        if (best != null) {
            Constants.LONGITUDE = String.valueOf(best.getLongitude());
            Constants.LATITUDE = String.valueOf(best.getLatitude());
        }
        handler.sendEmptyMessage(what);
    }
}
