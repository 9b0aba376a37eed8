/*
 * Routes a click on the attached view to the settings activity's onFeedbackClick handler and holds
 * no other state.
 */
package com.ralvimex.mine;

import android.view.View;

final class FeedbackClickListener implements View.OnClickListener {
  final SettingActivity_ activity;

  FeedbackClickListener(SettingActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    this.activity.onFeedbackClick();
  }
}
