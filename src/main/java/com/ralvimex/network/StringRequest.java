/*
 * A Volley JsonRequest that sends an optional JSON string as the body and hands back the reply as
 * decoded text, leaving parsing to the listener. Unlike ListRequest and ObjectRequest, it never
 * treats empty-looking replies specially and never reports a decoding error.
 */
package com.ralvimex.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

/**
 * JSON 请求返回 String 响应
 */
public final class StringRequest extends JsonRequest<String> {
    private StringRequest(int method, String url, String jsonString, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonString, listener, errorListener);
    }

    public StringRequest(String url, String jsonString, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // A null body means GET and anything else means POST; for example sendFeedback(null) sends
        // a GET.
        this(jsonString == null ? Method.GET : Method.POST, url, jsonString, listener, errorListener);
    }

    @Override
    protected final Response<String> parseNetworkResponse(NetworkResponse response) {
        String jsonString;
        try {
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
        } catch (UnsupportedEncodingException e) {
            // If the reply's charset is unsupported, the bytes are decoded with the platform
            // default instead of becoming a ParseError.
            jsonString = new String(response.data);
        }
        // Every reply, including an empty one, reaches the listener as a non-null string.
        return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
    }
}
