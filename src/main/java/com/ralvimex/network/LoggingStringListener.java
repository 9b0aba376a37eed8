/*
 * Logs the response text and passes it on unchanged to the wrapped listener; ApiClient uses it
 * where the caller wants the raw string.
 */
package com.ralvimex.network;

import android.util.Log;

import com.android.volley.Response;

final class LoggingStringListener implements Response.Listener<String> {
    private final Response.Listener listener;

    LoggingStringListener(Response.Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(String jsonString) {
        Log.d("jsonString", jsonString);
        listener.onResponse(jsonString);
    }
}
