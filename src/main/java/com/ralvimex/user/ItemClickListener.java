/*
 * Forwards a tap on the whole row to openUserHome, which opens that user's home screen.
 */
package com.ralvimex.user;

import android.view.View;

final class ItemClickListener
  implements View.OnClickListener
{
  final UserItemViewImpl itemView;

  ItemClickListener(UserItemViewImpl itemView)
  {
    this.itemView = itemView;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.itemView.openUserHome();
  }
}
