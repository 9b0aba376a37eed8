/*
 * Routes each click to the held activity's showFirstPage, ignoring the view argument it receives.
 */
package com.ralvimex.user;

import android.view.View;

final class FirstPageClickListener implements View.OnClickListener {

	final UserHomeActivity_ activity;
	FirstPageClickListener(UserHomeActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showFirstPage();
	}

}
