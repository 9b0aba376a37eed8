package com.ralvimex.fishingapp;

import android.content.Context;
import android.os.Environment;

import com.ralvimex.lib.app.AppContext;

import java.io.File;

/** Where the app keeps files that outlive the cache, such as a downloaded update. */
public final class AppStorage {

    public static String getDownloadDir() {
        Context context = AppContext.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is unavailable; internal storage is
        // used then.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
