/*
 * Forwards clicks on its view to the edit activity's nickname text editor.
 */
package com.ralvimex.user;

import android.view.View;

final class NicknameClickListener implements View.OnClickListener {
	
	final UserEditActivity_ activity;
	
	NicknameClickListener(UserEditActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.editNickname();
	}
}
