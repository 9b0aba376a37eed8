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

public class d
{
  public LocationManager a = null;
  LocationListener b = new e(this);
  LocationListener c = new f(this);
  a.a_2 d;
  Context f;
  private final GpsStatus.Listener g = new g(this);
  a e;

  d(Context context, LocationManager locationManager, a.a_2 callback, a state)
  {
    this.f = context;
    this.a = locationManager;
    this.e = state;
    this.d = callback;
  }

  /**
   * Event 4 is GPS_EVENT_SATELLITE_STATUS and event 2 is GPS_EVENT_STOPPED; any other event is
   * ignored.
   */
  private void a(int event, GpsStatus status)
  {
    if (event == 4)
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
      // Three or more satellites in the fix counts as a usable fix, and e.i then records the
      // elapsed time since boot, which is not wall-clock time.
      if (usedInFix >= 3)
        this.e.i = SystemClock.elapsedRealtime();
    }
    else if (event == 2)
    {
      // gps stopped
      this.e.b(false);
    }
  }

  /**
   * Static bridge that lets the listener in g reach the private handler a(int, GpsStatus).
   */
  static void access$5500(d provider, int event, GpsStatus status)
  {
    provider.a(event, status);
  }

  void a()
  {
  }

  /**
   * Registers the status listener and two GPS listeners: c uses the caller's interval and
   * distance, and b always fires every 5000 ms with no distance filter. Failures are only printed.
   */
  void a(long minTime, float minDistance)
  {
    try
    {
      Looper mainLooper = this.f.getMainLooper();
      // Prepares a looper on this thread when it has none, before the listeners are registered.
      if (Looper.myLooper() == null)
        Looper.prepare();
      // Android 12 refuses the GpsStatus calls of apps that target it, and would throw here
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
        this.a.addGpsStatusListener(this.g);
      this.a.requestLocationUpdates("gps", minTime, minDistance, this.c, mainLooper);
      this.a.requestLocationUpdates("gps", 5000L, 0.0F, this.b, mainLooper);
      return;
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
    }
  }

  /**
   * Unregisters everything a(long, float) registered. The null checks let this run even if a
   * listener field was cleared.
   */
  void b()
  {
    if (this.c != null)
      this.a.removeUpdates(this.c);
    if (this.g != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
      this.a.removeGpsStatusListener(this.g);
    if (this.b != null)
      this.a.removeUpdates(this.b);
  }
}
