package com.ralvimex.usermsg;

import com.ralvimex.network.ApiClient;
import android.view.View;

import com.seltadex.entity.UserMsgComment;
import com.ralvimex.api.UserMsgCommentApi;
import com.ralvimex.util.RequestManager;
import com.ralvimex.util.UserSession;

import java.util.List;

/**
 * Toggles the current user's praise on a message: a selected button removes the user's praise
 * entry, otherwise a new type "2" comment is posted.
 */
final class PraiseCommentClickListener
  implements View.OnClickListener
{
  final CommentButtonManager parent;
  
  PraiseCommentClickListener(CommentButtonManager paramCommentButtonManager)
  {
    parent = paramCommentButtonManager;
  }
  
  public final void onClick(View v)
  {
    // Without a stored session the user is asked to log in and nothing is sent.
    if (!UserSession.isSessionStored())
    {
      UserSession.showLoginPrompt(parent.context);
      return;
    }
    String userId = UserSession.getSessionUserId();
    // Disabled to block repeat taps while the request is in flight.
    parent.praiseButton.setClickable(false);
    if (parent.praiseButton.isSelected())
    {
      List<UserMsgComment> userMsgComments = parent.userMsg.getUmcs();
      int i = userMsgComments.size();
      for (int j = 0; j < i; j++)
      {
        UserMsgComment localUserMsgComment = userMsgComments.get(j);
        // The current user's own praise entry
        if ("2".equals(localUserMsgComment.getUmc_type()) && UserSession.getSessionLinkId().equals(localUserMsgComment.getU_linkid()))
        {
          UserMsgCommentApi.fetchComment(localUserMsgComment.getUmc_id());
          break;
        }
      }
    }
    else
    {
      String userMsgId = parent.userMsg.getUm_id();
      UserMsgComment localUserMsgComment = new UserMsgComment();
      localUserMsgComment.setUmc_req_type("1");
      localUserMsgComment.setUm_id(userMsgId);
      localUserMsgComment.setU_id(userId);
      localUserMsgComment.setUmc_type("2");
      RequestManager.postJsonWithCallback(ApiClient.HOST + "/api/umc", localUserMsgComment, new UserMsgCommentApi.CommentSaveCallback());
    }
    // Runs on both branches, after the request has been started.
    parent.remove();
  }
}
