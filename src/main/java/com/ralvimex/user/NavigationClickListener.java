/*
 * Forwards a tap to showMapChooser, which locates the device and then offers the installed map
 * apps.
 */
package com.ralvimex.user;

import android.view.View;

final class NavigationClickListener
  implements View.OnClickListener
{
  final UserMapItemViewImpl itemView;

  NavigationClickListener(UserMapItemViewImpl itemView)
  {
    this.itemView = itemView;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.itemView.showMapChooser();
  }
}
