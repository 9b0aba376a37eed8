package com.ralvimex.mine;

import android.view.View;

/**
 * Forwards clicks to the fans list entry, which uses list type "2".
 */
final class FansClickListener
implements View.OnClickListener
{
  final MineHomeFragment_ fragment;

  FansClickListener(MineHomeFragment_ fragment) {
	this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View view)
  {
	// Only openFansList runs; the clicked view is not passed on.
	fragment.openFansList();
  }
}
