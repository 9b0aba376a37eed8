/*
 * Stateless helpers for the soft keyboard, this package's version code and name, mapping a numeric
 * string to one of fifteen fish names, and finding the current process name.
 */
package com.ralvimex.lib.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Process;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class AppUtils
{
    public static void hideKeyboard(Activity activity)
    {
        if (activity != null)
        {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            View view = activity.getCurrentFocus();
            IBinder binder = view != null ? view.getWindowToken() : null;

            // The keyboard is hidden only when a focused view with a window token exists and the
            // input method is active; a null activity does nothing.
            if (binder != null && imm.isActive())
            {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            }
        }

    }

    public static void showKeyboard(Context context, EditText editText)
    {
        if (context != null && editText != null)
        {
            // The EditText is made focusable and focused first, so the following showSoftInput has
            // a focused target.
            editText.setFocusable(true);
            editText.requestFocus();
            if (context != null && editText != null)
            {
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                //force showing the keyboard
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        }

    }


    /**
     * Returns 0 when the package lookup throws NameNotFoundException.
     */
    public static int getVersionCode(Context context)
    {
        int versionCode = 0;
        try
        {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(Context context)
    {
        // "1.0" is returned only when the lookup throws; if the manifest sets no versionName, the
        // null from PackageInfo is returned.
        String versionName = "1.0";
        try
        {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),
                    0);
            versionName = info.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return versionName;
    }



    public static String getFishName(String valueStr)
    {
        String[] fishNames = {"鲫鱼", "鲤鱼", "草鱼", "青鱼", "鲶鱼", "彩虹鲷", "蓝鲨", "黄颡",
                "白鲢", "花鲢", "锦鲤", "金鲫", "鲂鱼", "罗非鱼", "生鱼"};
        int value = NumberUtils.toInt(valueStr);
        // The index is clamped to 1..15 before subtracting one. Empty or unparseable input gives 0
        // from toInt, which becomes 1 and selects the first name; "20" becomes 15 and selects the
        // last; "3" selects index 2.
        value = value > 0 ? value : 1;
        value = value <= 15 ? value : 15;
        return fishNames[value - 1];
    }

    public static String getProcessName(Context context)
    {
        int pid = Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Matches on this process's pid and returns null if no running entry has it.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses())
        {
            if (appProcess.pid == pid)
            {
                return appProcess.processName;
            }
        }
        return null;
    }
}
