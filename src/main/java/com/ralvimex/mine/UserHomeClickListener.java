/*
 * Forwards a tap to the fragment's openUserHome, which needs a stored session to go further.
 */
package com.ralvimex.mine;

import android.view.View;

final class UserHomeClickListener
implements View.OnClickListener
{
  final MineHomeFragment_ fragment;

  UserHomeClickListener(MineHomeFragment_ fragment) {
	this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View view)
  {
	fragment.openUserHome();
  }
}
