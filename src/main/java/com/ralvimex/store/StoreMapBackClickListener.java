/*
 * Forwards a click on the view it is attached to into back() on the held map activity, which
 * finishes it.
 */
package com.ralvimex.store;

import android.view.View;

final class StoreMapBackClickListener implements View.OnClickListener {
  final StoreMapActivity_ activity;

  StoreMapBackClickListener(StoreMapActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.back();
  }
}
