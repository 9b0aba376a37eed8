/*
 * Routes a click on the attached view to the concern activity's onBackClick handler and holds no
 * other state.
 */
package com.ralvimex.mine;

import android.view.View;

final class UserConcernBackClickListener implements View.OnClickListener {
  final UserConcernActivity_ activity;

  UserConcernBackClickListener(UserConcernActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    this.activity.onBackClick();
  }
}
