/*
 * Forwards clicks on its view to the edit activity's phone text editor.
 */
package com.ralvimex.user;

import android.view.View;

final class PhoneClickListener implements View.OnClickListener {
	
	final UserEditActivity_ activity;
	
	PhoneClickListener(UserEditActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.editPhone();
	}
}
