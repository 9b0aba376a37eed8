/*
 * Creates UserMsgAdapter instances through newInstance and fills the @RootContext activity only
 * when the given Context is an Activity. Otherwise it logs a warning and activity stays null, and
 * that null is what getView later passes to UserMsgItemView_.build.
 */
package com.ralvimex.usermsg;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class UserMsgAdapter_ extends UserMsgAdapter {

	  private Context context;

	  private UserMsgAdapter_(Context context) {
	    this.context = context;
	    if (this.context instanceof Activity) {
	      activity = ((Activity) this.context);
	    } else {
	      Log.w("UserMsgAdapter_", "Due to Context class "+this.context.getClass().getSimpleName()+", the @RootContext Activity won't be populated");
	    }
	  }

	  public static UserMsgAdapter_ newInstance(Context context) {
	    return new UserMsgAdapter_(context);
	  }

	}
