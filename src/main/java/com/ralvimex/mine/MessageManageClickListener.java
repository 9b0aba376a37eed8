package com.ralvimex.mine;

import android.view.View;

/**
 * Forwards clicks to the message manage entry, which checks login first.
 */
final class MessageManageClickListener
implements View.OnClickListener
{
  final MineHomeFragment_ fragment;

  MessageManageClickListener(MineHomeFragment_ paramMineHomeFragment_) {
	fragment = paramMineHomeFragment_;
  }
  
  @Override
  public final void onClick(View paramView)
  {
	fragment.openMessageManage();
  }
}
