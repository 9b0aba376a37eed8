package com.ralvimex.store;

import android.view.View;

/**
 * Forwards back-button clicks to the activity.
 */
final class BackClickListener2 implements View.OnClickListener {
  final StoreMapActivity_ activity;

  BackClickListener2(StoreMapActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.back();
  }
}
