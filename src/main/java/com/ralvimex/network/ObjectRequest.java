/*
 * A Volley JsonRequest that sends an optional object as a Fastjson body and parses the reply into
 * one object of elementType. It follows the same GET/POST rule and the same empty-reply rule as
 * ListRequest; it differs only in calling JSON.parseObject instead of parseArray.
 */
package com.ralvimex.network;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

/**
 * JSON 请求返回 Object 响应
 */
public final class ObjectRequest<T> extends JsonRequest<T> {
    /**
     * Target class handed to JSON.parseObject.
     */
    private final Class<T> elementType;

    private ObjectRequest(int method, String url, Object requestBody, Class<T> elementType, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody == null ? null : JSON.toJSONString(requestBody), listener, errorListener);
        this.elementType = elementType;
    }

    public ObjectRequest(String url, Object requestBody, Class<T> elementType, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // A null requestBody gives a GET with no body; any other object gives a POST carrying its
        // JSON.
        this(requestBody == null ? Method.GET : Method.POST, url, requestBody, elementType, listener, errorListener);
    }

    @Override
    protected final Response<T> parseNetworkResponse(NetworkResponse response) {
        String jsonString = null;
        try {
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            System.out.println("NetworkResponse:"+jsonString);

            T result = null;
            // 空内容不解析，直接返回 null
            if (!("".equals(jsonString) || "{}".equals(jsonString) || "{null}".equals(jsonString)
                    || "null".equals(jsonString) || "[]".equals(jsonString))) {
                // "{}" never gets here, so the listener receives null rather than an object with
                // default fields; "[]" is also treated as empty.
                result = JSON.parseObject(jsonString, elementType);
            }
            // The cache entry is built from the reply headers, as Volley's own JSON requests do.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset reaches the error listener as a ParseError.
            return Response.error(new ParseError(e));
        }
    }
}
