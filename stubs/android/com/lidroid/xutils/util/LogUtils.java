// Stand-in for xUtils' LogUtils (com.lidroid.xutils): debug log tagged with the calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String msg) {
        String caller = new Throwable().getStackTrace()[1].getClassName();
        // Always logs, unlike xUtils' allowD.
        Log.d(caller.substring(caller.lastIndexOf('.') + 1), msg);
    }
}
