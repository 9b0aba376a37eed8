package com.ralvimex.lib.geo;

import java.util.Locale;

/** Distances in metres: the distance between two points, and its text for a list row. */
public final class DistanceFormatter {
    /**
     * The WGS-84 equatorial radius, in metres.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /** "350m" below one kilometre, else "1.2km". */
    public static String formatDistance(double metres) {
        if (metres < 1000) {
            // Rounded to whole metres: 349.6 gives "350m", and 999.6 gives "1000m" because the
            // test uses the unrounded value.
            return Math.round(metres) + "m";
        }
        // Locale.US keeps the dot as the separator: 1234 gives "1.2km".
        return String.format(Locale.US, "%.1fkm", metres / 1000);
    }

    /** The great-circle distance in metres between two points. */
    public static double calculateDistance(double lng1, double lat1, double lng2, double lat2) {
        // Each point is given longitude first, then latitude.
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // The haversine form, which stays accurate over short distances.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
