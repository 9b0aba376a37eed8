/*
 * Routes a click on the attached view to the settings activity's onAboutUsClick handler and holds
 * no other state.
 */
package com.ralvimex.mine;

import android.view.View;

final class AboutUsClickListener implements View.OnClickListener {
  final SettingActivity_ activity;

  AboutUsClickListener(SettingActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    this.activity.onAboutUsClick();
  }
}
