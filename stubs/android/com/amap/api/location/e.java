/*
 * Plain stand-in for the package-private listener `e` of the AMap location SDK (used by d.java):
 * d registers it for a GPS update every 5 s, which keeps the GPS running; it hands nothing on.
 */
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

final class e implements LocationListener {

    e(d provider) {
    }

    @Override
    public void onLocationChanged(Location location) {
    }
}
