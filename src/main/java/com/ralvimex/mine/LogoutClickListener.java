/*
 * Routes a click on the attached view to the settings activity's onLogoutClick handler and holds
 * no other state.
 */
package com.ralvimex.mine;

import android.view.View;

final class LogoutClickListener implements View.OnClickListener {
  final SettingActivity_ activity;

  LogoutClickListener(SettingActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    this.activity.onLogoutClick();
  }
}
