package com.ralvimex.login;

import android.view.View;

final class RegisterOneTabClickListener implements View.OnClickListener {
	final RegisterActivity_ activity;
	RegisterOneTabClickListener(RegisterActivity_ registerActivity) {
	    activity = registerActivity;
	}
	@Override
	public final void onClick(View view)
	{
	    activity.onTabOneClick();
	}
}
