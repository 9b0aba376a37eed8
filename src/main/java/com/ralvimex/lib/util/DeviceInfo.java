package com.ralvimex.lib.util;

import android.provider.Settings;

import com.ralvimex.lib.app.AppContext;

/** This device's identity, sent when an account is registered. */
public final class DeviceInfo {
    private static DeviceInfo instance;

    /** The device id (the phone's IMEI is not readable by apps, so the Android id stands in). */
    public final String imei;

    private DeviceInfo(String imei) {
        this.imei = imei;
    }

    public static synchronized DeviceInfo getInstance() {
        // Read once and then kept; synchronized so two threads cannot build it twice.
        if (instance == null) {
            String id = Settings.Secure.getString(AppContext.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // A null id is stored as an empty string, so imei is never null.
            instance = new DeviceInfo(id == null ? "" : id);
        }
        return instance;
    }
}
