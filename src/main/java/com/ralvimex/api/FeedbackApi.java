/*
 * Holds the callback type for feedback requests, whose response is a string.
 */
package com.ralvimex.api;

import com.ralvimex.bean.ReqFeedback;

public final class FeedbackApi {
    public static final class FeedbackCallback extends RequestCallback<ReqFeedback, String> {
    }
}
