/*
 * Sends clicks on the item view's link text to its onDetailClick, which opens the message page.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class UserMsgClickListener
    implements View.OnClickListener {
    final UserMsgItemView owner;

    UserMsgClickListener(UserMsgItemView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onDetailClick();
    }
}
