// Stand-in for xUtils' HttpRequest (com.lidroid.xutils): only its HttpMethod enum is used.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }

    private HttpRequest() {
    }
}
