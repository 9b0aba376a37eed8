/*
 * Carries one loaded page to the main thread and runs the fragment's real display code with it.
 */
package com.ralvimex.message;

import java.util.List;

final class PostMessagesRunnable implements Runnable {
	
	private final List messages;
	final SysMessageFragment_ fragment;
	
	PostMessagesRunnable(SysMessageFragment_ fragment, List messages) {
		this.fragment = fragment;
		this.messages = messages;
	}

	@Override
	public final void run() {
		fragment.superShowMessages(messages);
	}
	
}
