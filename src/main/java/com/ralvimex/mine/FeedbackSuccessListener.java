/*
 * Volley success callback that ignores the response body and calls onSubmitSuccess, so any reply
 * counts as a successful submit.
 */
package com.ralvimex.mine;

import com.android.volley.Response;

final class FeedbackSuccessListener
    implements Response.Listener
{
    final FeedbackActivity activity;

    FeedbackSuccessListener(FeedbackActivity feedbackActivity)
    {
        this.activity = feedbackActivity;
    }

    public final void onResponse(Object response)
    {
        this.activity.onSubmitSuccess();
    }
}
