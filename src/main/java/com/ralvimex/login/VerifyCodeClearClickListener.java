/*
 * Forwards clicks on the clear button to the verification-code view's onClearClick.
 */
package com.ralvimex.login;

import android.view.View;

final class VerifyCodeClearClickListener implements View.OnClickListener {
	final VerifyCodeView_ view;
	VerifyCodeClearClickListener(VerifyCodeView_ verifyCodeView) {
	    view = verifyCodeView;
	}
	@Override
	public final void onClick(View v)
	{
	    view.onClearClick();
	}
}
