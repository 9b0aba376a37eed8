/*
 * Sends a name click to the item view's onAvatarClick, the same handler that icon clicks use.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class NameClickListener
  implements View.OnClickListener
{
  final UserMsgItemView_ target;
  
  NameClickListener(UserMsgItemView_ itemView)
  {
    target = itemView;
  }
  
  public final void onClick(View view)
  {
    target.onAvatarClick();
  }
}
