/*
 * Sends a rate click to the item view's onRateClick and does nothing with the clicked view.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class FishRateClickListener
  implements View.OnClickListener
{
  final UserMsgItemView_ target;
  
  FishRateClickListener(UserMsgItemView_ itemView)
  {
    target = itemView;
  }
  
  public final void onClick(View view)
  {
    target.onRateClick();
  }
}
