/*
 * Toggles the current user's praise on the message that a CommentButtonManager holds, and reads
 * the manager's context, button and message. A user with no stored session gets only a login
 * prompt. Otherwise a selected button looks up the user's own praise entry and passes it to
 * UserMsgCommentApi, and an unselected button posts a new praise comment; either way the manager's
 * remove() runs afterwards.
 */
package com.ralvimex.usermsg;

import com.ralvimex.network.ApiClient;
import android.view.View;

import com.seltadex.entity.UserMsgComment;
import com.ralvimex.api.UserMsgCommentApi;
import com.ralvimex.util.RequestManager;
import com.ralvimex.util.UserSession;

import java.util.List;

final class PraiseCommentClickListener
  implements View.OnClickListener
{
  final CommentButtonManager parent;
  
  PraiseCommentClickListener(CommentButtonManager manager)
  {
    parent = manager;
  }
  
  public final void onClick(View v)
  {
    if (!UserSession.isSessionStored())
    {
      UserSession.showLoginPrompt(parent.context);
      return;
    }
    String userId = UserSession.getSessionUserId();
    // The button is turned off before any request so that a second tap cannot send a duplicate
    // while this one is pending.
    parent.praiseButton.setClickable(false);
    if (parent.praiseButton.isSelected())
    {
      List<UserMsgComment> userMsgComments = parent.userMsg.getUmcs();
      int count = userMsgComments.size();
      for (int i = 0; i < count; i++)
      {
        UserMsgComment comment = userMsgComments.get(i);
        // The current user's own praise entry
        if ("2".equals(comment.getUmc_type()) && UserSession.getSessionLinkId().equals(comment.getU_linkid()))
        {
          UserMsgCommentApi.fetchComment(comment.getUmc_id());
          // Only the first matching entry is used; if nothing matches, no request goes out, but
          // remove() below still runs.
          break;
        }
      }
    }
    else
    {
      String userMsgId = parent.userMsg.getUm_id();
      UserMsgComment comment = new UserMsgComment();
      comment.setUmc_req_type("1");
      comment.setUm_id(userMsgId);
      comment.setU_id(userId);
      // Type "2" is the same praise type that the loop above looks for.
      comment.setUmc_type("2");
      RequestManager.postJsonWithCallback(ApiClient.HOST + "/api/umc", comment, new UserMsgCommentApi.CommentSaveCallback());
    }
    parent.remove();
  }
}
