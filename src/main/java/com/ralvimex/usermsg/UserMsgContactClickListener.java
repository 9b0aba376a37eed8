/*
 * Click listener whose only action is calling onUnsupportedClicked on the stored UserMsgActivity_,
 * whatever view was clicked.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class UserMsgContactClickListener implements View.OnClickListener {
	final UserMsgActivity_ activity;

	UserMsgContactClickListener(UserMsgActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onUnsupportedClicked();
	}
}
