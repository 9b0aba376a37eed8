/*
 * Click listener that forwards a press to the activity's back handler.
 */
package com.ralvimex.message.msg;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	
	final MsgActivity_ activity;
	
	BackClickListener(MsgActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onBackClicked();
	}
	
}
