/*
 * Forwards clicks on the next button to the verification-code view's onNextClick.
 */
package com.ralvimex.login;

import android.view.View;

final class VerifyCodeNextClickListener implements View.OnClickListener {
	final VerifyCodeView_ view;
	VerifyCodeNextClickListener(VerifyCodeView_ verifyCodeView) {
	    view = verifyCodeView;
	}
	@Override
	public final void onClick(View v)
	{
	    view.onNextClick();
	}
}
