/*
 * Moves the owner's comment button up by half its current height by lowering topMargin. The
 * button's params must be FrameLayout params, and the view must be laid out, or a height of 0
 * moves nothing.
 */
package com.ralvimex.usermsg;

import android.widget.FrameLayout;

final class ShiftUpRunnable implements Runnable {
    final CommentButtonManager owner;

    ShiftUpRunnable(CommentButtonManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                owner.commentButtonView.getLayoutParams();

        int h = owner.commentButtonView.getHeight();
        // Example: height 40 and topMargin 100 give 80. Integer division makes height 41 shift by
        // 20, and each further run shifts again.
        params.topMargin -= h / 2;

        owner.commentButtonView.setLayoutParams(params);
    }
}
