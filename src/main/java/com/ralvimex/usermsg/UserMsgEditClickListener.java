package com.ralvimex.usermsg;

import android.view.View;

final class UserMsgMoreClickListener implements View.OnClickListener {
	final UserMsgActivity_ activity;

	UserMsgMoreClickListener(UserMsgActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onMoreClicked();
	}
}
