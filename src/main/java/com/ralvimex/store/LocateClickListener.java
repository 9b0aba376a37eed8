/*
 * Forwards a click on the view it is attached to into locate() on the held map activity.
 */
package com.ralvimex.store;

import android.view.View;

final class LocateClickListener implements View.OnClickListener {
  final StoreMapActivity_ activity;

  LocateClickListener(StoreMapActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.locate();
  }
}
