/*
 * Routes a click on the row's date area to the same detail handler the content area uses.
 */
package com.ralvimex.usermsg.manage;

import android.view.View;

final class DateClickListener implements View.OnClickListener {
	final UserMsgItemViewImpl owner;

	DateClickListener(UserMsgItemViewImpl owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.onDetailClick();
	}
}
