/*
 * Sends a rate click to rateFishery on a UserMsgSendActivity_ and does nothing with the clicked
 * view.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class SendRateClickListener
  implements View.OnClickListener
{
  final UserMsgSendActivity_ target;
  
  SendRateClickListener(UserMsgSendActivity_ activity)
  {
    target = activity;
  }
  
  public final void onClick(View view)
  {
    target.rateFishery();
  }
}
