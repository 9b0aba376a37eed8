/*
 * Pairs a request with its response and error; isFailed treats a null response as failure and
 * fills in a default message if none was set.
 */
package com.ralvimex.api;

public abstract class RequestCallback<Q, R> {
    public String errorMessage;
    public Q request;
    public R response;

    public boolean isFailed() {
        if (response == null) {
            if (errorMessage == null)
                errorMessage = "未知错误！";
            return true;
        }
        return false;
    }
}
