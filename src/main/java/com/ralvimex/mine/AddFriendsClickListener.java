/*
 * Passes a click on the attached view straight to the settings activity's onAddFriendsClick
 * handler, keeping only that activity reference.
 */
package com.ralvimex.mine;

import android.view.View;

final class AddFriendsClickListener implements View.OnClickListener {
  final SettingActivity_ activity;

  AddFriendsClickListener(SettingActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    this.activity.onAddFriendsClick();
  }
}
