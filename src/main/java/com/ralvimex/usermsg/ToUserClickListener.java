/*
 * Click listener for the commenter's avatar and name span; forwards each click to the owning
 * view's openUser.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class ToUserClickListener implements View.OnClickListener {
    final CommentView owner;

    ToUserClickListener(CommentView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.openUser();
    }
}
