/*
 * Click handler for the find-password link. For a phone account ("2") it opens FindPwdActivity
 * with find type 0, and for an email account ("1") with find type 1. It then finishes the hosting
 * Activity.
 */
package com.ralvimex.login;

import android.app.Activity;
import android.view.View;

final class FindPwdClickListener implements View.OnClickListener {
	final VerifyCodeView owner;
	
	FindPwdClickListener(VerifyCodeView view) {
	    owner = view;
	}

	@Override
	public final void onClick(View v) {
		if ("2".equals(owner.accountType)) {
			FindPwdActivity_.intentBuilder(owner.getContext()).withFindType(0).start();
		} else if ("1".equals(owner.accountType)) {
			FindPwdActivity_.intentBuilder(owner.getContext()).withFindType(1).start();
		}
		if (owner.getContext() instanceof Activity) {
			((Activity) owner.getContext()).finish();
		}
	}
}
