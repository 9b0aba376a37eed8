/*
 * Touch listener that, on ACTION_DOWN, removes the owner's comment button and calls
 * setTouchEnabled(false) on it. Every path returns false, so the event is never consumed here.
 */
package com.ralvimex.usermsg;

import android.view.MotionEvent;
import android.view.View;

final class HideOnTouchListener implements View.OnTouchListener {
    final CommentButtonManager owner;

    HideOnTouchListener(CommentButtonManager owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

            owner.remove();
            owner.setTouchEnabled(false);
            return false;

        }
        return false;
    }
}
