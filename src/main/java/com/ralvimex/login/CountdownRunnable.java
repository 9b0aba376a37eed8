/*
 * Runs the view's base countdown step when the handler fires it.
 */
package com.ralvimex.login;

final class CountdownRunnable implements Runnable {
	final VerifyCodeView_ view;
	CountdownRunnable(VerifyCodeView_ verifyCodeView) {
	    view = verifyCodeView;
	}
	@Override
	public final void run()
	{
	    view.superStartCountdown();
	}
}
