/*
 * Forwards a tap to the fragment's openAddFriends, which prompts for login when no session is
 * stored.
 */
package com.ralvimex.mine;

import android.view.View;

final class OpenAddFriendsClickListener
implements View.OnClickListener
{
  final MineHomeFragment_ fragment;

  OpenAddFriendsClickListener(MineHomeFragment_ fragment) {
	this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View view)
  {
	fragment.openAddFriends();
  }
}
