package com.ralvimex.usermsg;

final class UserMsgLoadRunnable implements Runnable {
	final UserMsgActivity_ activity;

	UserMsgLoadRunnable(UserMsgActivity_ ua) {
		activity = ua;
	}

	@Override
	public final void run() {
		UserMsgActivity_.callSuperConfirmDelete(activity);
	}
}
