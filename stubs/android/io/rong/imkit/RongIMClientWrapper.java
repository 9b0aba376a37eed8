/*
 * Plain stand-in for RongCloud IMKit's io.rong.imkit.RongIMClientWrapper (not served): it hands the
 * app's client listeners to RongIM.
 */
package io.rong.imkit;

import io.rong.imlib.RongIMClient;

public class RongIMClientWrapper {

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIM.receiveMessageListener = listener;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIM.connectionStatusListener = listener;
    }
}
