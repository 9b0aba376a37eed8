package com.ralvimex.mine;

import android.view.View;

/**
 * Forwards clicks to the praised posts entry.
 */
final class PraiseClickListener
implements View.OnClickListener
{
  final MineHomeFragment_ fragment;

  PraiseClickListener(MineHomeFragment_ fragment) {
	this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View view)
  {
	// Every click opens the list, and the listener keeps no state of its own.
	fragment.openPraiseList();
  }
}
