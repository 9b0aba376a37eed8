/*
 * Click handler for the submit button; it forwards each click to the layout's onSubmitClick, which
 * checks and posts the comment.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class CommentInputSubmitListener
    implements View.OnClickListener
{
    private final CommentInputLayout_ layout;

    CommentInputSubmitListener(CommentInputLayout_ layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        layout.onSubmitClick();
    }
}
