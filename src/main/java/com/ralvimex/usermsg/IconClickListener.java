package com.ralvimex.usermsg;

import android.view.View;

/**
 * Routes avatar taps to onAvatarClick, shared with the name listener.
 */
final class IconClickListener
  implements View.OnClickListener
{
  final UserMsgItemView2 target;
  
  IconClickListener(UserMsgItemView2 paramUserMsgItemView2)
  {
    target = paramUserMsgItemView2;
  }
  
  public final void onClick(View paramView)
  {
    target.onAvatarClick();
  }
}
