/*
 * Forwards each finished edit of the account field to the verification-code view.
 */
package com.ralvimex.login;

import android.text.Editable;
import android.text.TextWatcher;

final class AccountTextWatcher implements TextWatcher {
	final VerifyCodeView_ view;
	AccountTextWatcher(VerifyCodeView_ verifyCodeView) {
	    view = verifyCodeView;
	}
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
	@Override
	public final void afterTextChanged(Editable s)
	{
	    // Only afterTextChanged forwards; the other two callbacks do nothing, so the view hears of
	    // each edit once.
	    view.onAccountTextChanged();
	}
}
