/*
 * Plain stand-in for RongCloud's io.rong.message.ImageMessage (not served): an image's thumbnail,
 * local and remote addresses.
 */
package io.rong.message;

import android.net.Uri;

/**
 * This stub is not a MessageContent subclass, unlike the library's ImageMessage.
 */
public class ImageMessage {

    private final Uri thumUri;
    private final Uri localUri;
    private final Uri remoteUri;

    public ImageMessage(Uri thumUri, Uri localUri, Uri remoteUri) {
        this.thumUri = thumUri;
        this.localUri = localUri;
        this.remoteUri = remoteUri;
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }
}
