/*
 * Plain stand-in for the package-private GpsStatus listener `g` of the AMap location SDK (used by
 * d.java): it hands each GPS status event to d.
 */
package com.amap.api.location;

import android.location.GpsStatus;

final class g implements GpsStatus.Listener {

    private final d provider;

    g(d provider) {
        this.provider = provider;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        d.access$5500(provider, event, provider.a.getGpsStatus(null));
    }
}
