/*
 * Passes a click on the attached view straight to the settings activity's onClearCacheClick
 * handler, keeping only that activity reference.
 */
package com.ralvimex.mine;

import android.view.View;

final class ClearCacheClickListener implements View.OnClickListener {
  final SettingActivity_ activity;

  ClearCacheClickListener(SettingActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    this.activity.onClearCacheClick();
  }
}
