package com.amap.api.location;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Iterator;

/**
 * Registers a GPS status listener and two GPS location listeners on the given LocationManager and
 * records usable fixes into state. Each listener object is created once per helper, so stop()
 * removes the same instances that start() registered.
 */
public class GpsHelper
{
  public LocationManager locationManager = null;
  LocationListener keepAliveListener = new KeepAliveListener(this);
  LocationListener locationListener = new LocationForwarder(this);
  GpsState.LocationCallback callback;
  Context context;
  private final GpsStatus.Listener statusListener = new GpsStatusForwarder(this);
  GpsState state;

  GpsHelper(Context context, LocationManager locationManager, GpsState.LocationCallback callback, GpsState state)
  {
    this.context = context;
    this.locationManager = locationManager;
    this.state = state;
    this.callback = callback;
  }

  /**
   * Only GPS_EVENT_SATELLITE_STATUS and GPS_EVENT_STOPPED are handled; any other event is ignored.
   */
  private void onGpsStatus(int event, GpsStatus status)
  {
    if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS)
    {
      // satellite status: note the time once at least three satellites are used in the fix
      int maxSatellites = status.getMaxSatellites();
      Iterator<GpsSatellite> iterator = status.getSatellites().iterator();
      int usedInFix = 0;
      // The count is capped at the reported maximum, so an oversized satellite list cannot run the
      // loop past that bound.
      while (iterator.hasNext() && usedInFix <= maxSatellites)
      {
        if (iterator.next().usedInFix())
          usedInFix++;
      }
      // Three or more satellites in the fix counts as a usable fix, and state.lastFixTime then records the
      // elapsed time since boot, which is not wall-clock time.
      if (usedInFix >= 3)
        this.state.lastFixTime = SystemClock.elapsedRealtime();
    }
    else if (event == GpsStatus.GPS_EVENT_STOPPED)
    {
      // gps stopped
      this.state.setGpsOn(false);
    }
  }

  /**
   * Static bridge that lets GpsStatusForwarder reach the private handler onGpsStatus(int, GpsStatus).
   */
  static void dispatchGpsStatus(GpsHelper helper, int event, GpsStatus status)
  {
    helper.onGpsStatus(event, status);
  }

  void a()
  {
  }

  /**
   * Registers the status listener and two GPS listeners: locationListener uses the caller's
   * interval and distance, and keepAliveListener always fires every 5000 ms with no distance filter. Failures are only printed.
   */
  void start(long minTime, float minDistance)
  {
    try
    {
      // Both location listeners are delivered on the main looper, whatever thread calls start().
      Looper mainLooper = this.context.getMainLooper();
      // Prepares a looper on this thread when it has none, before the listeners are registered.
      if (Looper.myLooper() == null)
        Looper.prepare();
      // Android 12 refuses the GpsStatus calls of apps that target it, and would throw here
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
        this.locationManager.addGpsStatusListener(this.statusListener);
      this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, this.locationListener, mainLooper);
      this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000L, 0.0F, this.keepAliveListener, mainLooper);
      return;
    }
    catch (Throwable throwable)
    {
      // A failure part-way through leaves in place the registrations made before it.
      throwable.printStackTrace();
    }
  }

  /**
   * Unregisters everything start(long, float) registered. The null checks let this run even if a
   * listener field was cleared.
   */
  void stop()
  {
    if (this.locationListener != null)
      this.locationManager.removeUpdates(this.locationListener);
    // The same SDK check as in start(), so the status listener is only removed where it could have
    // been added.
    if (this.statusListener != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
      this.locationManager.removeGpsStatusListener(this.statusListener);
    if (this.keepAliveListener != null)
      this.locationManager.removeUpdates(this.keepAliveListener);
  }
}
