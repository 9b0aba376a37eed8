/*
 * Sends a fish-type click to pickFishType on a UserMsgSendActivity_ and does nothing with the
 * clicked view.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class SendFishTypeClickListener
  implements View.OnClickListener
{
  final UserMsgSendActivity_ target;
  
  SendFishTypeClickListener(UserMsgSendActivity_ activity)
  {
    target = activity;
  }
  
  public final void onClick(View view)
  {
    target.pickFishType();
  }
}
