/*
 * Lets one object act as both the success and error listener.
 */
package com.ralvimex.network;

import com.android.volley.Response;

public interface ResponseCallback extends Response.ErrorListener, Response.Listener<String> {
}
