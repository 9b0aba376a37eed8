package com.ralvimex.usermsg;

import android.view.View;

/**
 * Routes the count row tap to hideKeyboard, which actually shows the keyboard.
 */
final class SendHideKeyboardClickListener
  implements View.OnClickListener
{
  final UserMsgSendActivity_ target;
  
  SendHideKeyboardClickListener(UserMsgSendActivity_ paramUserMsgSendActivity_)
  {
    target = paramUserMsgSendActivity_;
  }
  
  public final void onClick(View paramView)
  {
    target.hideKeyboard();
  }
}
