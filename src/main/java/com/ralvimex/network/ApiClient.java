/*
 * Builds Volley requests for the server's "/api/" endpoints and queues them. Each public method
 * serializes its argument with Fastjson and wraps it in a StringRequest. The request carries a
 * listener that turns the response text into a list, a single object or the unchanged string. send
 * then applies one shared retry policy, logs the URL and body, and hands the request to
 * RequestManager. URLs are built from HOST each time a method runs, so a change to HOST affects
 * only requests built after it.
 */
package com.ralvimex.network;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.seltadex.entity.Product;
import com.seltadex.entity.User;
import com.seltadex.entity.UserMsg;
import com.ralvimex.util.RequestManager;

import java.util.List;

/**
 * API 客户端，当前采用了 Volley 网络库，只使用了请求的队列功能，数据解析使用 Fastjson 解析
 */
public final class ApiClient {
    /** The server address, read from one setting: -Dfishingapp.host or a test sets it. */
    public static String HOST = System.getProperty("fishingapp.host", "http://203.0.113.10:8080");

    /**
     * Shared by every request that passes through send: a first timeout of 60 * 1000 = 60000 ms,
     * plus Volley's default retry count and backoff multiplier.
     */
    private static final DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    /**
     * Forwards the context to RequestManager.init; send later passes requests to
     * RequestManager.addRequest.
     */
    public static void init(Context context) {
        RequestManager.init(context);
    }

    public static <T> void send(Request<T> request) {
        request.setRetryPolicy(retryPolicy);

        String body;
        try {
            // getBody is called twice here. The bytes are decoded with the platform default
            // charset, and only for logging; a GET has a null body, which is logged as "null".
            body = request.getBody() != null ? new String(request.getBody()) : null;
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
            body = null;
        }
        Log.d("Url",request.getUrl());
        Log.d("body",String.valueOf(body));
        RequestManager.addRequest(request);
    }

    /**
     * Posts the Product as JSON to HOST + "/api/product". The listener gets a List<Product>, or an
     * empty list when the reply is not a parsable array.
     */
    public static void queryProducts(Product params, Response.Listener<List<Product>> listener, Response.ErrorListener errorListener) {
        String url = baseUrl() + "product";
        postJson(url, Product.class, params, listener, errorListener);
    }

    /**
     * Uses the same "security" endpoint as queryUsers and updateUser; only the response handling
     * differs. Here the reply becomes one User, or null if it fails to parse.
     */
    public static void sendUserInfo(User params, Response.Listener<User> listener, Response.ErrorListener errorListener) {
        String url = baseUrl() + "security";
        String body = JSON.toJSONString(params);
        send(new StringRequest(url, body, new ObjectResponseListener(User.class, listener), errorListener));
    }

    public static void queryUserMsgs(UserMsg userMsg, Response.Listener<List<UserMsg>> listener, Response.ErrorListener errorListener) {
        String url = baseUrl() + "um";
        postJson(url, UserMsg.class, userMsg, listener, errorListener);
    }

    /**
     * The feedback text is sent as the body as it is, not JSON-encoded. A null feedback makes
     * StringRequest choose GET.
     */
    public static void sendFeedback(String feedback, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = baseUrl() + "fb";
        send(new StringRequest(url, feedback, new LoggingStringListener(listener), errorListener));
    }

    private static <T> void postJson(String url, Class<T> classType, T params, Response.Listener<List<T>> listener, Response.ErrorListener errorListener) {
        String body = JSON.toJSONString(params);
        send(new StringRequest(url, body, new ListResponseListener(classType, listener), errorListener));
    }


    /**
     * Endpoint names are appended to this, e.g. "um" gives HOST + "/api/um".
     */
    private static String baseUrl() {
        return HOST + "/api/";
    }

    public static void queryUsers(User params, Response.Listener<List<User>> listener, Response.ErrorListener errorListener) {
        String url = baseUrl() + "security";
        postJson(url, User.class, params, listener, errorListener);
    }

    /**
     * The server's reply reaches the listener as raw text, with no parsing.
     */
    public static void updateUser(User params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = baseUrl() + "security";
        String body = JSON.toJSONString(params);
        send(new StringRequest(url, body, new LoggingStringListener(listener), errorListener));
    }

}
