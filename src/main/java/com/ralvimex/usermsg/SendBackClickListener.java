package com.ralvimex.usermsg;

import android.view.View;

/**
 * Routes the back button to onBackClick on the send screen.
 */
final class SendBackClickListener
  implements View.OnClickListener
{
  final UserMsgSendActivity_ target;
  
  SendBackClickListener(UserMsgSendActivity_ paramUserMsgSendActivity_)
  {
    target = paramUserMsgSendActivity_;
  }
  
  public final void onClick(View paramView)
  {
    target.onBackClick();
  }
}
