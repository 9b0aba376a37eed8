/*
 * Forwards a click on the back view to back, which finishes the registration screen without saving
 * anything.
 */
package com.ralvimex.login;

import android.view.View;

final class RegisterBackClickListener implements View.OnClickListener {
	final RegisterActivity_ activity;
	RegisterBackClickListener(RegisterActivity_ registerActivity) {
	    activity = registerActivity;
	}
	@Override
	public final void onClick(View view)
	{
	    activity.back();
	}
}
