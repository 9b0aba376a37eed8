package com.ralvimex.usermsg;

import android.view.View;

/**
 * Routes an edit tap on the message screen to onEditClicked.
 */
final class UserMsgEditClickListener implements View.OnClickListener {
	final UserMsgActivity_ activity;

	UserMsgEditClickListener(UserMsgActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onEditClicked();
	}
}
