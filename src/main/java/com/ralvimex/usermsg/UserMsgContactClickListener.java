package com.ralvimex.usermsg;

import android.view.View;

final class UserMsgContactClickListener implements View.OnClickListener {
	final UserMsgActivity_ activity;

	UserMsgContactClickListener(UserMsgActivity_ ua) {
		activity = ua;
	}

	@Override
	public final void onClick(View view) {
		activity.onUnsupportedClicked();
	}
}
