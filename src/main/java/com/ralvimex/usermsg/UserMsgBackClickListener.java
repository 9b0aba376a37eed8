/*
 * Click listener that calls onBackClicked on the stored activity for any clicked view.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class UserMsgBackClickListener implements View.OnClickListener {
	final UserMsgActivity_ activity;

	UserMsgBackClickListener(UserMsgActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onBackClicked();
	}
}
