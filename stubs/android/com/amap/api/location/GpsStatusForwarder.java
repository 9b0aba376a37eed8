/*
 * Plain stand-in for a package-private GpsStatus listener of the AMap location SDK (used by
 * GpsHelper): it hands each GPS status event to GpsHelper.
 */
package com.amap.api.location;

import android.location.GpsStatus;

final class GpsStatusForwarder implements GpsStatus.Listener {

    private final GpsHelper provider;

    GpsStatusForwarder(GpsHelper provider) {
        this.provider = provider;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        GpsHelper.dispatchGpsStatus(provider, event, provider.locationManager.getGpsStatus(null));
    }
}
