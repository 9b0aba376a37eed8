/*
 * Plain stand-in for com.amap.api.location.LocationManagerProxy (AMap location SDK 1.x, not
 * served). It is a device, so it is not rebuilt: locations come from Android's own LocationManager
 * through the app's GpsHelper, whatever provider is asked for, and reach the listener as
 * AMapLocation, first the last known one, if any. A negative interval asks for one location.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {

    private final Context context;

    private LocationManagerProxy(Context context) {
        this.context = context;
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final Delivery delivery = new Delivery(listener, minTime < 0);
        delivery.gps = new GpsHelper(context, manager, delivery, new GpsState());
        delivery.gps.start(Math.max(minTime, 0), minDistance);
        try {
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null)
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            final Location known = last;
            if (known != null)
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        delivery.onLocation(known);
                    }
                });
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private static final class Delivery implements GpsState.LocationCallback {

        private final AMapLocationListener listener;
        private final boolean once;
        private boolean done;
        GpsHelper gps;

        Delivery(AMapLocationListener listener, boolean once) {
            this.listener = listener;
            this.once = once;
        }

        @Override
        public void onLocation(Location location) {
            if (done)
                return;
            if (once) {
                done = true;
                gps.stop();
            }
            listener.onLocationChanged(new AMapLocation(location));
        }
    }
}
