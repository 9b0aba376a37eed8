/*
 * Shows toasts through the application-wide context from AppContext, so callers need no Activity.
 * The network-error text comes from a string resource and is shown long; free text is shown short
 * or long depending on the method.
 */
package com.ralvimex.lib.util;

import android.widget.Toast;

import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.app.AppContext;

public final class ToastUtils
{
    public static void showNetworkError()
    {
        Toast.makeText(AppContext.getContext(), R.string.neterror,
                Toast.LENGTH_LONG).show();
    }


    public static void showToast(CharSequence msg)
    {
        Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(CharSequence msg)
    {
        Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
