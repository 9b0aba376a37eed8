package com.ralvimex.mine;

import android.view.View;

/**
 * Forwards clicks to the settings entry, with no login check.
 */
final class SettingsClickListener
implements View.OnClickListener
{
  final MineHomeFragment_ fragment;

  SettingsClickListener(MineHomeFragment_ paramMineHomeFragment_) {
	fragment = paramMineHomeFragment_;
  }
  
  @Override
  public final void onClick(View paramView)
  {
	fragment.openSettings();
  }
}
