/*
 * Sends a submit click to submitUserMsg on a UserMsgSendActivity_ and does nothing with the
 * clicked view.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class SendSubmitClickListener
  implements View.OnClickListener
{
  final UserMsgSendActivity_ target;
  
  SendSubmitClickListener(UserMsgSendActivity_ activity)
  {
    target = activity;
  }
  
  public final void onClick(View view)
  {
    target.submitUserMsg();
  }
}
