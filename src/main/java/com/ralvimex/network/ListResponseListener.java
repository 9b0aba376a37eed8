/*
 * Adapts a raw-string Volley listener to one that expects a list: it logs the response text,
 * parses it with Fastjson into elements of classType, and forwards the result.
 */
package com.ralvimex.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

final class ListResponseListener implements Response.Listener<String> {
    private final Class classType;
    private final Response.Listener listener;

    ListResponseListener(Class classType, Response.Listener listener) {
        this.classType = classType;
        this.listener = listener;
    }

    @Override
    public final void onResponse(String jsonString) {
        Log.d("jsonString", jsonString);
        List list;
        try {
            // Any exception from parsing is replaced by an empty list, so the wrapped listener
            // never sees the failure.
            list = JSON.parseArray(jsonString, classType);
        } catch (Exception e) {
            list = new ArrayList();
        }
        listener.onResponse(list);
    }
}
