package com.ralvimex.usermsg;

import android.view.View;

/**
 * Routes the submit button to submitUserMsg on the send screen.
 */
final class SendSubmitClickListener
  implements View.OnClickListener
{
  final UserMsgSendActivity_ target;
  
  SendSubmitClickListener(UserMsgSendActivity_ paramUserMsgSendActivity_)
  {
    target = paramUserMsgSendActivity_;
  }
  
  public final void onClick(View paramView)
  {
    target.submitUserMsg();
  }
}
