/*
 * Sends a back click to onBackClick on a UserMsgSendActivity_ and does nothing with the clicked
 * view.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class SendBackClickListener
  implements View.OnClickListener
{
  final UserMsgSendActivity_ target;
  
  SendBackClickListener(UserMsgSendActivity_ activity)
  {
    target = activity;
  }
  
  public final void onClick(View view)
  {
    target.onBackClick();
  }
}
