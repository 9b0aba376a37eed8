/*
 * Click handler that starts a top-level comment on the owner's message. Without a stored session
 * it only shows the login prompt. Otherwise it opens the shared input bar anchored at
 * owner.anchorView, gives it the message and a new comment, sets the hint and removes the owner's
 * button.
 */
package com.ralvimex.usermsg;

import android.view.View;

import com.seltadex.entity.UserMsgComment;
import com.ralvimex.util.UserSession;

final class ReplyClickListener implements View.OnClickListener {
    final CommentButtonManager owner;

    ReplyClickListener(CommentButtonManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (!UserSession.isSessionStored()) {
            UserSession.showLoginPrompt(owner.context);
        } else {
            KeyboardScrollHelper helper = KeyboardScrollHelper.getInstance(owner.context);
            helper.showInput(owner.anchorView);
            CommentInputLayout inputLayout = helper.getInputBar();
            // Unlike a reply from CommentView, the target is a fresh comment carrying only the
            // message id.
            UserMsgComment msgComment = new UserMsgComment();
            msgComment.setUm_id(owner.userMsg.getUm_id());
            inputLayout.setUserMsg(owner.userMsg);
            inputLayout.setUserMsgComment(msgComment);
            inputLayout.commentInput.setHint("请输入评论");
            owner.remove();
        }
    }
}
