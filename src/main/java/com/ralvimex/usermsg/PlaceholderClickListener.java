package com.ralvimex.usermsg;

import android.view.View;

/**
 * Routes taps on the description placeholder to onDetailClick, same as btn_desc.
 */
final class PlaceholderClickListener
  implements View.OnClickListener
{
  final UserMsgItemView2 target;
  
  PlaceholderClickListener(UserMsgItemView2 paramUserMsgItemView2)
  {
    target = paramUserMsgItemView2;
  }
  
  public final void onClick(View paramView)
  {
    target.onDetailClick();
  }
}
