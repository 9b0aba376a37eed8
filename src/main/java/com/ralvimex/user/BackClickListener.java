/*
 * Forwards each click on its view to the held activity's onBackClick; the view argument is
 * ignored.
 */
package com.ralvimex.user;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final UserHomeActivity_ activity;
	BackClickListener(UserHomeActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackClick();
	}

}
