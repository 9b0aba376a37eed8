/*
 * Plain stand-in for the AMap location SDK's GPS state, which the app's own GpsHelper uses: the
 * state that GpsHelper updates, and the callback GpsState.LocationCallback through which
 * GpsHelper's listener hands on each device location.
 */
package com.amap.api.location;

import android.location.Location;

class GpsState {

    /** Elapsed time since boot of the last fix with three or more satellites; set by GpsHelper. */
    long lastFixTime;
    /** Whether the GPS runs; GpsHelper clears it when the GPS stops. */
    boolean gpsOn = true;

    void setGpsOn(boolean gpsOn) {
        this.gpsOn = gpsOn;
    }

    interface LocationCallback {
        void onLocation(Location location);
    }
}
