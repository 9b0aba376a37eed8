package com.ralvimex.usermsg;

import android.view.View;

/**
 * Routes the count row tap to showNumKeyboard on the send screen.
 */
final class SendFishNumClickListener
  implements View.OnClickListener
{
  /**
   * The send screen whose number keyboard this tap opens.
   */
  final UserMsgSendActivity_ target;
  
  SendFishNumClickListener(UserMsgSendActivity_ activity)
  {
    target = activity;
  }
  
  public final void onClick(View view)
  {
    // Opens the keyboard only; the count itself is set elsewhere.
    target.showNumKeyboard();
  }
}
