package com.ralvimex.mine;

import android.view.View;

/**
 * Forwards clicks to the add-friends entry, which checks login first.
 */
final class AddFriendsClickListener2
implements View.OnClickListener
{
  final MineHomeFragment_ fragment;

  AddFriendsClickListener2(MineHomeFragment_ paramMineHomeFragment_) {
	fragment = paramMineHomeFragment_;
  }
  
  @Override
  public final void onClick(View paramView)
  {
	fragment.openAddFriends();
  }
}
