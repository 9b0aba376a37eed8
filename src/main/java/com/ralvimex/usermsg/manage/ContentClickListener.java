/*
 * Forwards a click on the row's content area to the owning item view's detail handler.
 */
package com.ralvimex.usermsg.manage;

import android.view.View;

final class ContentClickListener implements View.OnClickListener {
	final UserMsgItemViewImpl owner;

	ContentClickListener(UserMsgItemViewImpl owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.onDetailClick();
	}
}
