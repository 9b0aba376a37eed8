/*
 * Forwards clicks on its view to the edit activity's contact-QQ text editor.
 */
package com.ralvimex.user;

import android.view.View;

final class ContactQqClickListener implements View.OnClickListener {
	
	final UserEditActivity_ activity;
	
	ContactQqClickListener(UserEditActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.editContactQqs();
	}
}
