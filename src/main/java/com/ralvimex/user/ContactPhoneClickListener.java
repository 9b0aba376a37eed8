/*
 * Forwards clicks on its view to the edit activity's contact-phones text editor.
 */
package com.ralvimex.user;

import android.view.View;

final class ContactPhoneClickListener implements View.OnClickListener {
	
	final UserEditActivity_ activity;
	
	ContactPhoneClickListener(UserEditActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.editContactPhones();
	}
}
