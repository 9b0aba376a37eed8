/*
 * Adapts a raw-string Volley listener to one that expects a single object: it logs the text,
 * parses it into classType with Fastjson, and forwards the result.
 */
package com.ralvimex.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

final class ObjectResponseListener implements Response.Listener<String> {
    private final Class classType;
    private final Response.Listener listener;

    ObjectResponseListener(Class classType, Response.Listener listener) {
        this.classType = classType;
        this.listener = listener;
    }

    @Override
    public final void onResponse(String jsonString) {
        Log.d("jsonString", jsonString);
        Object obj = null;
        try {
            // If parsing throws, obj stays null, and the wrapped listener receives null with no
            // error.
            obj = JSON.parseObject(jsonString, classType);
        } catch (Exception e) {
        }
        listener.onResponse(obj);
    }
}
