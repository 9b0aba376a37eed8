/*
 * Stand-in for android.support.v4.app.ActivityCompat of support-v4 r7, compiled ahead of the jar:
 * r7 lacks startActivityForResult(Activity, Intent, int, Bundle), which the `_` intent builders call.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        // No API level check here, unlike the support library.
        activity.startActivityForResult(intent, requestCode, options);
    }
}
