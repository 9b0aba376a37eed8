/*
 * Plain stand-in for the package-private listener `f` of the AMap location SDK (used by d.java):
 * d registers it with the caller's interval, and it hands each GPS location to d's callback.
 */
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

final class f implements LocationListener {

    private final d provider;

    f(d provider) {
        this.provider = provider;
    }

    @Override
    public void onLocationChanged(Location location) {
        provider.d.a(location);
    }
}
