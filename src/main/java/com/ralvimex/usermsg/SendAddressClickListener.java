/*
 * Sends an address click to selectAddress on a UserMsgSendActivity_ and does nothing with the
 * clicked view.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class SendAddressClickListener
  implements View.OnClickListener
{
  final UserMsgSendActivity_ target;
  
  SendAddressClickListener(UserMsgSendActivity_ activity)
  {
    target = activity;
  }
  
  public final void onClick(View view)
  {
    target.selectAddress();
  }
}
