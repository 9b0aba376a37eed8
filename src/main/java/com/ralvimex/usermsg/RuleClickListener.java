package com.ralvimex.usermsg;

import android.view.View;

/**
 * Routes the rule button to onRuleClick on the item view.
 */
final class RuleClickListener
  implements View.OnClickListener
{
  final UserMsgItemView2 target;
  
  RuleClickListener(UserMsgItemView2 paramUserMsgItemView2)
  {
    target = paramUserMsgItemView2;
  }
  
  public final void onClick(View paramView)
  {
    target.onRuleClick();
  }
}
