/*
 * Plain stand-in for com.amap.api.location.AMapLocationListener (AMap location SDK 1.x, not served).
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
