/*
 * Sends a report click to the item view's onReportClick and does nothing with the clicked view.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class FishReportClickListener
  implements View.OnClickListener
{
  final UserMsgItemView_ target;
  
  FishReportClickListener(UserMsgItemView_ itemView)
  {
    target = itemView;
  }
  
  public final void onClick(View view)
  {
    target.onReportClick();
  }
}
