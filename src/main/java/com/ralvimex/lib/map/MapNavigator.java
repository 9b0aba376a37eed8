/*
 * Opens a driving route from NavigationParams in an installed map app, through that app's own URI
 * scheme. getInstalledMapApps reports which of the three apps are present. Each navigateWith
 * method builds its app's URI and passes it to open, which sends a VIEW intent pinned to that
 * app's package.
 */
package com.ralvimex.lib.map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** Hands a route to the map apps installed on the phone (AMap, Baidu, Tencent). */
public final class MapNavigator {
    /**
     * NAMES and PACKAGES are parallel: index i in each refers to the same app, and the
     * navigateWith methods use fixed indices 0 to 2.
     */
    private static final String[] NAMES = {"高德地图", "百度地图", "腾讯地图"};
    private static final String[] PACKAGES = {"com.autonavi.minimap", "com.baidu.BaiduMap", "com.tencent.map"};

    /** The names of the supported map apps that are installed, in the order above. */
    public static List<String> getInstalledMapApps(Context context) {
        List<String> installed = new ArrayList<String>();
        PackageManager pm = context.getPackageManager();
        for (int i = 0; i < PACKAGES.length; i++) {
            try {
                // getPackageInfo throws NameNotFoundException for a missing package, so the catch
                // below just skips that app.
                pm.getPackageInfo(PACKAGES[i], 0);
                installed.add(NAMES[i]);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return installed;
    }

    public static void navigateWithAmap(Context context, NavigationParams p) {
        // Names are passed through Uri.encode because they can hold spaces or '&', which would
        // otherwise break the query.
        open(context, PACKAGES[0], "androidamap://route?sourceApplication=" + Uri.encode(context.getPackageName())
                + "&slat=" + p.startLatitude + "&slon=" + p.startLongitude + "&sname=" + Uri.encode(p.startName)
                + "&dlat=" + p.endLatitude + "&dlon=" + p.endLongitude + "&dname=" + Uri.encode(p.endName)
                + "&dev=0&t=2");
    }

    public static void navigateWithBaidu(Context context, NavigationParams p) {
        // The origin and destination are each packed into one "latlng:lat,lng|name:..." value, and
        // that whole value is encoded.
        open(context, PACKAGES[1], "baidumap://map/direction?coord_type=gcj02&mode=driving"
                + "&origin=" + Uri.encode("latlng:" + p.startLatitude + "," + p.startLongitude + "|name:" + p.startName)
                + "&destination=" + Uri.encode("latlng:" + p.endLatitude + "," + p.endLongitude + "|name:" + p.endName));
    }

    public static void navigateWithTencent(Context context, NavigationParams p) {
        open(context, PACKAGES[2], "qqmap://map/routeplan?type=drive"
                + "&from=" + Uri.encode(p.startName) + "&fromcoord=" + p.startLatitude + "," + p.startLongitude
                + "&to=" + Uri.encode(p.endName) + "&tocoord=" + p.endLatitude + "," + p.endLongitude);
    }

    /**
     * setPackage limits the intent to that one app. If the app is missing, startActivity throws
     * ActivityNotFoundException. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
     */
    private static void open(Context context, String pkg, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(pkg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
