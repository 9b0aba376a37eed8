/*
 * Forwards clicks on the send-code text to the verification-code view's onSendCodeClick.
 */
package com.ralvimex.login;

import android.view.View;

final class VerifyCodeSendClickListener implements View.OnClickListener {
	final VerifyCodeView_ view;
	VerifyCodeSendClickListener(VerifyCodeView_ verifyCodeView) {
	    view = verifyCodeView;
	}
	@Override
	public final void onClick(View v)
	{
	    view.onSendCodeClick();
	}
}
