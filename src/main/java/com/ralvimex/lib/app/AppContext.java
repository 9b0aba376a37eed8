package com.ralvimex.lib.app;

import android.content.Context;

import java.io.File;

/**
 * The application context for code that has none at hand, and the app's working directories.
 * The Application hands its context in with init once at start.
 */
public final class AppContext {
    private static Context context;

    public static void init(Context ctx) {
        // Keeps the application context, never an activity, so holding it statically keeps no
        // screen alive.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Both directories sit under the cache dir, which the system may clear; each call creates the
     * directory again if missing.
     */
    public static String getCacheDir() {
        return dir(context.getCacheDir(), "temp");
    }

    public static String getImageDir() {
        return dir(context.getCacheDir(), "images");
    }

    static String dir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
