/*
 * Click handler for the blank area above the comment box; each click hides the keyboard through
 * the layout's onCloseClick.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class CommentInputBlankClickListener
    implements View.OnClickListener
{
    private final CommentInputLayout_ layout;

    CommentInputBlankClickListener(CommentInputLayout_ layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        layout.onCloseClick();
    }
}
