package com.ralvimex.usermsg;

import android.view.View;

/**
 * Routes the recommended button to onProductClick on the item view.
 */
final class RecommendedClickListener
  implements View.OnClickListener
{
  final UserMsgItemView2 target;
  
  RecommendedClickListener(UserMsgItemView2 paramUserMsgItemView2)
  {
    target = paramUserMsgItemView2;
  }
  
  public final void onClick(View paramView)
  {
    target.onProductClick();
  }
}
