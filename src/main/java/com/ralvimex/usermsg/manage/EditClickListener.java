/*
 * Routes a click on the row's edit button to the owning item view's edit handler.
 */
package com.ralvimex.usermsg.manage;

import android.view.View;

final class EditClickListener implements View.OnClickListener {
	final UserMsgItemViewImpl owner;

	EditClickListener(UserMsgItemViewImpl owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.onEditClick();
	}
}
