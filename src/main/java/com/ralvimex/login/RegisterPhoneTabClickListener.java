/*
 * Forwards a click on the phone tab to onPhoneTabClick, which moves the registration pager to page
 * 0.
 */
package com.ralvimex.login;

import android.view.View;

final class RegisterPhoneTabClickListener implements View.OnClickListener {
	final RegisterActivity_ activity;
	RegisterPhoneTabClickListener(RegisterActivity_ registerActivity) {
	    activity = registerActivity;
	}
	@Override
	public final void onClick(View view)
	{
	    activity.onPhoneTabClick();
	}
}
