// Stand-in for photoselector's PhotoModel: a photo path, either a local file or one under a host.
package com.photoselector.model;

import java.io.Serializable;

public class PhotoModel implements Serializable {

    private String originalPath;
    private String host;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /** The path to load the image from: file://path for a local photo, else host + path. */
    public String getDisplayPath() {
        return (host == null ? "file://" : host) + originalPath;
    }
}
