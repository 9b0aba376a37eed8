package com.ralvimex.usermsg;

import android.view.View;

/**
 * Routes the follow button to onConcernClick on the item view.
 */
final class FocusOnClickListener
  implements View.OnClickListener
{
  final UserMsgItemView2 target;
  
  FocusOnClickListener(UserMsgItemView2 paramUserMsgItemView2)
  {
    target = paramUserMsgItemView2;
  }
  
  public final void onClick(View paramView)
  {
    target.onConcernClick();
  }
}
