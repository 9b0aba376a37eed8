/*
 * Volley error callback for the feedback request. Whatever the VolleyError, it shows the shared
 * network-error toast through FeedbackActivity's static helper.
 */
package com.ralvimex.mine;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class FeedbackErrorListener
    implements Response.ErrorListener
{
    final FeedbackActivity activity;

    FeedbackErrorListener(FeedbackActivity feedbackActivity)
    {
        this.activity = feedbackActivity;
    }

    public final void onErrorResponse(VolleyError error)
    {
        FeedbackActivity.showNetworkError();
    }
}
