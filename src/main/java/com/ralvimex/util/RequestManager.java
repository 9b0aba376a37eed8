/*
 * Holds one Volley RequestQueue for the app and sends JSON bodies through the app's StringRequest.
 * init must run before any request, because addRequest uses the static queue. Every request gets
 * the same retry policy, with a 30 second timeout and Volley's default retry count and backoff.
 * The two public senders differ only in the listener: a RequestResultDispatcher built from the
 * data alone, or a ResponseDispatcher that also carries the caller's callback.
 */
package com.ralvimex.util;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.ralvimex.api.RequestCallback;
import com.ralvimex.network.RequestResultDispatcher;
import com.ralvimex.network.ResponseDispatcher;
import com.ralvimex.network.StringRequest;

import java.util.concurrent.TimeUnit;

public final class RequestManager {

    /**
     * Null until init; adding a request before that throws NullPointerException.
     */
    private static RequestQueue requestQueue;

    /**
     * TimeUnit turns 30 seconds into 30000 ms, cast to the int Volley expects.
     */
    private static final DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
            (int) TimeUnit.SECONDS.toMillis(30), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    /***************************************************************************/
    /* 初始化
    /***************************************************************************/

    public static void init(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    /*****************************************************************************/
    /* 请求入队
    /*****************************************************************************/

    public static <T> void addRequest(Request<T> request) {
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /*****************************************************************************/
    /* 发送请求
    /*****************************************************************************/

    public static <T> void postJson(String url, T data) {
        String jsonRequest = JsonUtils.toJson(data);
        RequestResultDispatcher listener = new RequestResultDispatcher<>(data);

        // The same dispatcher object handles both the success and the error response.
        doPost(url, jsonRequest, listener, listener);
    }

    public static <T, R> void postJsonWithCallback(String url, T data, RequestCallback<T, R> callback) {
        String jsonRequest = JsonUtils.toJson(data);
        ResponseDispatcher listener = new ResponseDispatcher<>(data, callback);

        doPost(url, jsonRequest, listener, listener);
    }

    /*****************************************************************************/
    /* 内部方法
    /*****************************************************************************/

    private static void doPost(String url, String jsonRequest, Response.Listener<String> listener, Response.ErrorListener errorListener) {

        // String.valueOf logs a null url or body as the text "null".
        Log.d("url", String.valueOf(url));
        Log.d("jsonRequest", String.valueOf(jsonRequest));

        StringRequest stringRequest = new StringRequest(url, jsonRequest, listener, errorListener);
        addRequest(stringRequest);
    }
}
