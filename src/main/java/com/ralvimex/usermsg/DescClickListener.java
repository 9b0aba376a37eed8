/*
 * Sends a click on the description view to the item view's onDetailClick, whichever view was
 * clicked.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class DescClickListener
  implements View.OnClickListener
{
  final UserMsgItemView_ target;
  
  DescClickListener(UserMsgItemView_ itemView)
  {
    target = itemView;
  }
  
  public final void onClick(View view)
  {
    target.onDetailClick();
  }
}
