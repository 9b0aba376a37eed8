package com.ralvimex.lib.map;

/** A route for an outside map app: from the start point to the end point. */
public class NavigationParams {
    /**
     * Read by every navigateWith method of MapNavigator.
     */
    public String startName;
    public double startLatitude;
    public double startLongitude;
    public String endName;
    public double endLatitude;
    public double endLongitude;
}
