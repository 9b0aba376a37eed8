package com.ralvimex.mine;

import android.view.View;

/**
 * Forwards clicks to the praised posts entry.
 */
final class PraiseClickListener
implements View.OnClickListener
{
  final MineHomeFragment_ fragment;

  PraiseClickListener(MineHomeFragment_ paramMineHomeFragment_) {
	fragment = paramMineHomeFragment_;
  }
  
  @Override
  public final void onClick(View paramView)
  {
	fragment.openPraiseList();
  }
}
