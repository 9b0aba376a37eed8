/*
 * Runnable that, when run, passes its stored activity to UserMsgActivity_.callSuperConfirmDelete,
 * so that call can be queued as a task.
 */
package com.ralvimex.usermsg;

final class ConfirmDeleteRunnable implements Runnable {
	final UserMsgActivity_ activity;

	ConfirmDeleteRunnable(UserMsgActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		UserMsgActivity_.callSuperConfirmDelete(activity);
	}
}
