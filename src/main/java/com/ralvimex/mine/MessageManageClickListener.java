/*
 * Forwards a tap on its view to the fragment's openMessageManage, which checks the stored session
 * first.
 */
package com.ralvimex.mine;

import android.view.View;

final class MessageManageClickListener
implements View.OnClickListener
{
  final MineHomeFragment_ fragment;

  MessageManageClickListener(MineHomeFragment_ fragment) {
	this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View view)
  {
	fragment.openMessageManage();
  }
}
