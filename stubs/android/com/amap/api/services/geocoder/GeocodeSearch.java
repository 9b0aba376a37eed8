/*
 * Plain stand-in for AMap's GeocodeSearch (com.amap.api:search), whose web service can't be reached
 * here: a reverse geocode answers, on the main thread, with the nearest entry of the short place
 * table below (code 0, as the app's callers expect). Only the members the app calls.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

public final class GeocodeSearch {

    public static final String GPS = "gps";
    public static final String AMAP = "autonavi";

    /** Address, city, latitude, longitude. */
    static final String[][] PLACES = {
            { "北京市东城区东长安街", "北京市", "39.9087", "116.3975" },
            { "北京市朝阳区三里屯路", "北京市", "39.9330", "116.4540" },
            { "北京市海淀区中关村大街", "北京市", "39.9834", "116.3160" },
            { "北京市顺义区府前街", "北京市", "40.1300", "116.6545" },
            { "天津市和平区南京路", "天津市", "39.1172", "117.2147" },
            { "上海市黄浦区人民大道", "上海市", "31.2304", "121.4737" },
            { "广州市越秀区府前路", "广州市", "23.1291", "113.2644" },
    };

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        LatLonPoint p = query.getPoint();
        String[] nearest = PLACES[0];
        double best = Double.MAX_VALUE;
        for (String[] place : PLACES) {
            double dLat = Double.parseDouble(place[2]) - p.getLatitude();
            double dLng = (Double.parseDouble(place[3]) - p.getLongitude()) * Math.cos(Math.toRadians(p.getLatitude()));
            double d = dLat * dLat + dLng * dLng;
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        final RegeocodeAddress address = new RegeocodeAddress();
        address.setFormatAddress(nearest[0]);
        address.setCity(nearest[1]);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, address), 0);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
