/*
 * Sends a click to the item view's onPraiseClick and does nothing with the clicked view.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class PcsClickListener
  implements View.OnClickListener
{
  final UserMsgItemView_ target;
  
  PcsClickListener(UserMsgItemView_ itemView)
  {
    target = itemView;
  }
  
  public final void onClick(View view)
  {
    target.onPraiseClick();
  }
}
