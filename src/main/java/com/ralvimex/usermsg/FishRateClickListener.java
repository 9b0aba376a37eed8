package com.ralvimex.usermsg;

import android.view.View;

/**
 * Routes the fishery rating button to onRateClick on the item view.
 */
final class FishRateClickListener
  implements View.OnClickListener
{
  final UserMsgItemView2 target;
  
  FishRateClickListener(UserMsgItemView2 paramUserMsgItemView2)
  {
    target = paramUserMsgItemView2;
  }
  
  public final void onClick(View paramView)
  {
    target.onRateClick();
  }
}
