/*
 * Forwards a tap to the fragment's openSettings, which opens settings without checking the
 * session.
 */
package com.ralvimex.mine;

import android.view.View;

final class SettingsClickListener
implements View.OnClickListener
{
  final MineHomeFragment_ fragment;

  SettingsClickListener(MineHomeFragment_ fragment) {
	this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View view)
  {
	fragment.openSettings();
  }
}
