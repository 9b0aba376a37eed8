package com.ralvimex.mine;

import android.view.View;

/**
 * Forwards clicks to the fans list entry, which uses list type "2".
 */
final class FansClickListener
implements View.OnClickListener
{
  final MineHomeFragment_ fragment;

  FansClickListener(MineHomeFragment_ paramMineHomeFragment_) {
	fragment = paramMineHomeFragment_;
  }
  
  @Override
  public final void onClick(View paramView)
  {
	fragment.openFansList();
  }
}
