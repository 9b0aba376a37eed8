/*
 * Routes a click on the attached view to the settings activity's onRemindClick handler and holds
 * no other state.
 */
package com.ralvimex.mine;

import android.view.View;

final class RemindClickListener implements View.OnClickListener {
  final SettingActivity_ activity;

  RemindClickListener(SettingActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    this.activity.onRemindClick();
  }
}
