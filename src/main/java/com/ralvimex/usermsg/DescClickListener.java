package com.ralvimex.usermsg;

import android.view.View;

/**
 * Routes btn_desc taps to onDetailClick, same as the placeholder.
 */
final class DescClickListener
  implements View.OnClickListener
{
  final UserMsgItemView2 target;
  
  DescClickListener(UserMsgItemView2 paramUserMsgItemView2)
  {
    target = paramUserMsgItemView2;
  }
  
  public final void onClick(View paramView)
  {
    target.onDetailClick();
  }
}
