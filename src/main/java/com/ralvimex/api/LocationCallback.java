/*
 * Callback for location results; matches compares a tag with the stored request and returns false
 * if either is null.
 */
package com.ralvimex.api;

import com.amap.api.location.AMapLocation;

public final class LocationCallback extends RequestCallback<Object, AMapLocation> {

    public final boolean matches(Object tag) {
        return tag != null && request != null && tag.equals(request);
    }
}
