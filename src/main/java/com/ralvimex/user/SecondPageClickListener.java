/*
 * Routes each click to the held activity's showSecondPage, ignoring the view that was clicked.
 */
package com.ralvimex.user;

import android.view.View;

final class SecondPageClickListener implements View.OnClickListener {

	final UserHomeActivity_ activity;
	SecondPageClickListener(UserHomeActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showSecondPage();
	}

}
