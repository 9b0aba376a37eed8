/*
 * Closes the activity through discardAndExit when the discard alert reports item position 0; it
 * ignores every other position.
 */
package com.ralvimex.usermsg;

import com.bigkoo.alertview.OnItemClickListener;

final class BackPressDialogListener
  implements OnItemClickListener
{
  final SendUserMsgActivity target;
  
  BackPressDialogListener(SendUserMsgActivity activity)
  {
    target = activity;
  }
  
  public final void onItemClick(Object alert, int position)
  {
    if (position == 0)
    {
      target.discardAndExit();
    }
  }
}
