/*
 * Click listener for the send button; each click calls the fragment's openSendMsg, which checks
 * the session first.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class SendClickListener implements View.OnClickListener {
    final GeneratedUserMsgFragment fragment;

    SendClickListener(GeneratedUserMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.openSendMsg();
    }
}
