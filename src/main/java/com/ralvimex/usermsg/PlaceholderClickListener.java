/*
 * Sends a placeholder click to onDetailClick, the same handler that description clicks use.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class PlaceholderClickListener
  implements View.OnClickListener
{
  final UserMsgItemView_ target;
  
  PlaceholderClickListener(UserMsgItemView_ itemView)
  {
    target = itemView;
  }
  
  public final void onClick(View view)
  {
    target.onDetailClick();
  }
}
