/*
 * Forwards a click on the email tab to onEmailTabClick, which moves the registration pager to page
 * 1.
 */
package com.ralvimex.login;

import android.view.View;

final class RegisterEmailTabClickListener implements View.OnClickListener {
	final RegisterActivity_ activity;
	RegisterEmailTabClickListener(RegisterActivity_ registerActivity) {
	    activity = registerActivity;
	}
	@Override
	public final void onClick(View view)
	{
	    activity.onEmailTabClick();
	}
}
