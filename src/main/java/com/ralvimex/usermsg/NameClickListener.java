package com.ralvimex.usermsg;

import android.view.View;

/**
 * Routes user-name taps to onAvatarClick, same as the avatar.
 */
final class NameClickListener
  implements View.OnClickListener
{
  final UserMsgItemView2 target;
  
  NameClickListener(UserMsgItemView2 paramUserMsgItemView2)
  {
    target = paramUserMsgItemView2;
  }
  
  public final void onClick(View paramView)
  {
    target.onAvatarClick();
  }
}
