package com.ralvimex.message.msg;

import java.util.List;

/**
 * Runs the UI-thread showMessages on the main looper with the loaded page.
 */
final class ShowMessagesRunnable implements Runnable {
	
	private final List messages;
	final MsgActivity_ activity;
	
	ShowMessagesRunnable(MsgActivity_ anActivity, List someMessages) {
		activity = anActivity;
		messages = someMessages;
	}

	@Override
	public final void run() {
		activity.superShowMessages(messages);
	}
	
}
