package com.ralvimex.user;

import android.view.View;

/**
 * Routes each click to the held activity's onEditClick; the clicked view is not examined.
 */
final class UserEditClickListener implements View.OnClickListener {

	final UserHomeActivity_ activity;
	UserEditClickListener(UserHomeActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onEditClick();
	}

}
