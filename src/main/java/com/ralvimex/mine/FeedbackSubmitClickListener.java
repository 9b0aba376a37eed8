/*
 * Forwards clicks to onSubmitClicked of the held FeedbackActivity_, which checks the comment and
 * sends the feedback request.
 */
package com.ralvimex.mine;

import android.view.View;

final class FeedbackSubmitClickListener
    implements View.OnClickListener
{
    final FeedbackActivity_ activity;

    FeedbackSubmitClickListener(FeedbackActivity_ feedbackActivity)
    {
        this.activity = feedbackActivity;
    }

    public final void onClick(View view)
    {
        this.activity.onSubmitClicked();
    }
}
