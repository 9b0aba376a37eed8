/*
 * Routes each click to the held activity's onNotOpenClick; the view passed in is not used.
 */
package com.ralvimex.user;

import android.view.View;

final class NotOpenClickListener implements View.OnClickListener {

	final UserHomeActivity_ activity;
	NotOpenClickListener(UserHomeActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onNotOpenClick();
	}

}
