/*
 * Relays a failed concern request to the owning item view, which makes its concern button
 * clickable again and shows a network error.
 */
package com.ralvimex.usermsg;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.seltadex.entity.UserConcern;

final class ConcernErrorListener implements Response.ErrorListener {
    private final UserConcern concern;
    final UserMsgItemView owner;

    ConcernErrorListener(UserMsgItemView owner, UserConcern concern) {
        this.owner = owner;
        this.concern = concern;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        owner.onConcernFailed();
    }

}
