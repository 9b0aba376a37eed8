/*
 * Forwards a tap to toggleFocus, which either prompts for login or sends a follow request.
 */
package com.ralvimex.user;

import android.view.View;

final class FocusClickListener
  implements View.OnClickListener
{
  final UserItemViewImpl itemView;

  FocusClickListener(UserItemViewImpl itemView)
  {
    this.itemView = itemView;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.itemView.toggleFocus();
  }
}
