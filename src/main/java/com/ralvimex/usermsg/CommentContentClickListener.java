/*
 * Click listener for the comment body text; every click is forwarded unchanged to the owning
 * view's onCommentClick handler.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class CommentContentClickListener implements View.OnClickListener {
    final GeneratedCommentView owner;

    CommentContentClickListener(GeneratedCommentView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onCommentClick();
    }
}
