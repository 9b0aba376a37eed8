/*
 * Plain stand-in for a package-private listener of the AMap location SDK (used by GpsHelper):
 * GpsHelper registers it for a GPS update every 5 s, which keeps the GPS running; it hands nothing on.
 */
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

final class KeepAliveListener implements LocationListener {

    KeepAliveListener(GpsHelper provider) {
    }

    @Override
    public void onLocationChanged(Location location) {
    }
}
