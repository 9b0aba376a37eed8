package com.ralvimex.usermsg;

import android.view.View;

/**
 * Routes the fish report button to onReportClick on the item view.
 */
final class FishReportClickListener
  implements View.OnClickListener
{
  final UserMsgItemView2 target;
  
  FishReportClickListener(UserMsgItemView2 paramUserMsgItemView2)
  {
    target = paramUserMsgItemView2;
  }
  
  public final void onClick(View paramView)
  {
    target.onReportClick();
  }
}
