/*
 * Routes each click to the held activity's onChatClick, ignoring which view was clicked.
 */
package com.ralvimex.user;

import android.view.View;

final class ChatClickListener implements View.OnClickListener {
	final UserHomeActivity_ activity;
	ChatClickListener(UserHomeActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onChatClick();
	}

}
