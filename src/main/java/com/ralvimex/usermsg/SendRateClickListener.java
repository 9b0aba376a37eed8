package com.ralvimex.usermsg;

import android.view.View;

/**
 * Routes the rate button to rateFishery on the send screen.
 */
final class SendRateClickListener
  implements View.OnClickListener
{
  final UserMsgSendActivity_ target;
  
  SendRateClickListener(UserMsgSendActivity_ paramUserMsgSendActivity_)
  {
    target = paramUserMsgSendActivity_;
  }
  
  public final void onClick(View paramView)
  {
    target.rateFishery();
  }
}
