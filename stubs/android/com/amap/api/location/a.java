/*
 * Plain stand-in for the package-private class `a` of the AMap location SDK, which the app's own
 * d.java (the GPS helper) uses: the GPS state that d updates, and the callback a.a_2 through which
 * d's listener hands on each device location.
 */
package com.amap.api.location;

import android.location.Location;

class a {

    /** Elapsed time since boot of the last fix with three or more satellites; set by d. */
    long i;
    /** Whether the GPS runs; d clears it when the GPS stops. */
    boolean gpsOn = true;

    void b(boolean gpsOn) {
        this.gpsOn = gpsOn;
    }

    interface a_2 {
        void a(Location location);
    }
}
