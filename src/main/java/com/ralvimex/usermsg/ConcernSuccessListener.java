/*
 * Forwards a successful concern response to the owning item view, which caches the concern and
 * refreshes its button.
 */
package com.ralvimex.usermsg;

import com.android.volley.Response;

final class ConcernSuccessListener implements Response.Listener {
    final UserMsgItemView owner;

    ConcernSuccessListener(UserMsgItemView owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        owner.onConcernSucceeded();
    }
}
