/*
 * Click listener for the replied-to user's name span; forwards each click to the owning
 * CommentView's openFromUser.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class FromUserClickListener implements View.OnClickListener {
    final CommentView owner;

    FromUserClickListener(CommentView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.openFromUser();
    }
}
