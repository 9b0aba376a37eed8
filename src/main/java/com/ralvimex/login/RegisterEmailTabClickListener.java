package com.ralvimex.login;

import android.view.View;

final class RegisterTwoTabClickListener implements View.OnClickListener {
	final RegisterActivity_ activity;
	RegisterTwoTabClickListener(RegisterActivity_ registerActivity) {
	    activity = registerActivity;
	}
	@Override
	public final void onClick(View view)
	{
	    activity.onTabTwoClick();
	}
}
