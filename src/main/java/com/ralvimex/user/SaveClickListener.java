/*
 * Forwards clicks on its view to the edit activity's save routine.
 */
package com.ralvimex.user;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
	
	final UserEditActivity_ activity;
	
	SaveClickListener(UserEditActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveUser();
	}
}
