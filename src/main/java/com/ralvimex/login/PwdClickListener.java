/*
 * Forwards a click to the activity's submit method, which validates both fields and sends the new
 * password.
 */
package com.ralvimex.login;

import android.view.View;

final class PwdClickListener implements View.OnClickListener {
	final PwdActivity_ activity;
	PwdClickListener(PwdActivity_ pwdActivity) {
	    activity = pwdActivity;
	}
	@Override
	public final void onClick(View view)
	{
	    activity.submit();
	}
}
