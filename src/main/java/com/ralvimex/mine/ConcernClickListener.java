/*
 * Forwards a tap on the view it is attached to into the owning fragment's openFollowingList.
 */
package com.ralvimex.mine;

import android.view.View;

final class ConcernClickListener
implements View.OnClickListener
{
  final MineHomeFragment_ fragment;

  ConcernClickListener(MineHomeFragment_ fragment) {
	this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View view)
  {
	fragment.openFollowingList();
  }
}
