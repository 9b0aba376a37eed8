/*
 * Sends a rule click to the item view's onRuleClick and does nothing with the clicked view.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class RuleClickListener
  implements View.OnClickListener
{
  final UserMsgItemView_ target;
  
  RuleClickListener(UserMsgItemView_ itemView)
  {
    target = itemView;
  }
  
  public final void onClick(View view)
  {
    target.onRuleClick();
  }
}
