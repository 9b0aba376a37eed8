/*
 * Creates the adapter from a Context and fills its activity field only when that context is an
 * Activity. Any other context logs a warning and leaves activity unset, which getView then passes
 * to the row inflater.
 */
package com.ralvimex.mine;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class UserConcernAdapterBuilder extends UserConcernAdapter {
  private Context context;

  private UserConcernAdapterBuilder(Context context) {
    this.context = context;
    if (this.context instanceof Activity) {
      this.activity = (Activity) this.context;
    } else {
      Log.w("UserConcernAdapter_", "Due to Context class "+this.context.getClass().getSimpleName()+", the @RootContext Activity won't be populated");
    }
  }

  public static UserConcernAdapterBuilder create(Context context) {
    return new UserConcernAdapterBuilder(context);
  }
}
