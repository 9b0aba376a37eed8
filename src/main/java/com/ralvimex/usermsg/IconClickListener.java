/*
 * Sends an icon click to the item view's onAvatarClick, the same handler that name clicks use.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class IconClickListener
  implements View.OnClickListener
{
  final UserMsgItemView_ target;
  
  IconClickListener(UserMsgItemView_ itemView)
  {
    target = itemView;
  }
  
  public final void onClick(View view)
  {
    target.onAvatarClick();
  }
}
