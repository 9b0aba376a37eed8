/*
 * Click listener for the comment's description block; every click is forwarded to the owning
 * view's onCommentClick handler.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class CommentDescClickListener implements View.OnClickListener {
    final GeneratedCommentView owner;

    CommentDescClickListener(GeneratedCommentView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onCommentClick();
    }
}
