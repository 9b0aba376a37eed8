/*
 * Forwards clicks on its view to the edit activity's avatar photo picker.
 */
package com.ralvimex.user;

import android.view.View;

final class PickPhotoClickListener implements View.OnClickListener {
	
	final UserEditActivity_ activity;
	
	PickPhotoClickListener(UserEditActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pickPhoto();
	}
}
