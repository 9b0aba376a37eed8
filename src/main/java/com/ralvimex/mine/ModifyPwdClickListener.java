/*
 * Passes a click on the attached view straight to the settings activity's onModifyPwdClick
 * handler, keeping only that activity reference.
 */
package com.ralvimex.mine;

import android.view.View;

final class ModifyPwdClickListener implements View.OnClickListener {
  final SettingActivity_ activity;

  ModifyPwdClickListener(SettingActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    this.activity.onModifyPwdClick();
  }
}
