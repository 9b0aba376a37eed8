/*
 * Forwards clicks on its view to the edit activity's birthday date picker.
 */
package com.ralvimex.user;

import android.view.View;

final class BirthdayClickListener implements View.OnClickListener {
	
	final UserEditActivity_ activity;
	
	BirthdayClickListener(UserEditActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showBirthdayPicker();
	}
}
