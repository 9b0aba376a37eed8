package com.ralvimex.mine;

import android.view.View;

/**
 * Forwards clicks to the user home entry, which checks login first.
 */
final class UserHomeClickListener
implements View.OnClickListener
{
  final MineHomeFragment_ fragment;

  UserHomeClickListener(MineHomeFragment_ paramMineHomeFragment_) {
	fragment = paramMineHomeFragment_;
  }
  
  @Override
  public final void onClick(View paramView)
  {
	fragment.openUserHome();
  }
}
