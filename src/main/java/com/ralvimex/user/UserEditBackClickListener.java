package com.ralvimex.user;

import android.view.View;

/**
 * Routes a click to the activity's onBackClick, which runs the unsaved-changes check.
 */
final class UserEditBackClickListener implements View.OnClickListener {
	
	/**
	 * Held for the life of the listener, which is the life of the back view it is attached to.
	 */
	final UserEditActivity_ activity;
	
	UserEditBackClickListener(UserEditActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Leaving is decided there, so the click itself never finishes the screen.
		activity.onBackClick();
	}
}
