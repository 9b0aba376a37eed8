/*
 * Sends a follow click to the item view's onConcernClick and does nothing with the clicked view.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class FocusOnClickListener
  implements View.OnClickListener
{
  final UserMsgItemView_ target;
  
  FocusOnClickListener(UserMsgItemView_ itemView)
  {
    target = itemView;
  }
  
  public final void onClick(View view)
  {
    target.onConcernClick();
  }
}
