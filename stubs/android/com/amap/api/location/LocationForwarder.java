/*
 * Plain stand-in for a package-private listener of the AMap location SDK (used by GpsHelper):
 * GpsHelper registers it with the caller's interval, and it hands each GPS location to GpsHelper's
 * callback.
 */
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

final class LocationForwarder implements LocationListener {

    private final GpsHelper provider;

    LocationForwarder(GpsHelper provider) {
        this.provider = provider;
    }

    @Override
    public void onLocationChanged(Location location) {
        provider.callback.onLocation(location);
    }
}
