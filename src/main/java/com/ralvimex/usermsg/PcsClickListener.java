package com.ralvimex.usermsg;

import android.view.View;

/**
 * Routes the pcs button tap to onPraiseClick on the item view.
 */
final class PcsClickListener
  implements View.OnClickListener
{
  final UserMsgItemView2 target;
  
  PcsClickListener(UserMsgItemView2 paramUserMsgItemView2)
  {
    target = paramUserMsgItemView2;
  }
  
  public final void onClick(View paramView)
  {
    target.onPraiseClick();
  }
}
