/*
 * Click listener for the comment view's main content text; each click forwards unchanged to the
 * owner's onCommentClick handler.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class CommentClickListener implements View.OnClickListener {
    final GeneratedCommentView owner;

    CommentClickListener(GeneratedCommentView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onCommentClick();
    }
}
