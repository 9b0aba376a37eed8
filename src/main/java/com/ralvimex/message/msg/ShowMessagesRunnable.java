/*
 * Carries one loaded page to the main thread and runs the activity's real display code with it.
 */
package com.ralvimex.message.msg;

import java.util.List;

final class ShowMessagesRunnable implements Runnable {
	
	private final List messages;
	final MsgActivity_ activity;
	
	ShowMessagesRunnable(MsgActivity_ activity, List messages) {
		this.activity = activity;
		this.messages = messages;
	}

	@Override
	public final void run() {
		activity.superShowMessages(messages);
	}
	
}
