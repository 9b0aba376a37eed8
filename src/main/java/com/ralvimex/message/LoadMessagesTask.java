/*
 * Runs the fragment's real message query as a task on the BackgroundExecutor, with no delay, and
 * passes any Throwable it throws to the default uncaught-exception handler.
 */
package com.ralvimex.message;

import org.androidannotations.api.BackgroundExecutor;

final class LoadMessagesTask extends BackgroundExecutor.Task {
	
	final SysMessageFragment_ fragment;
	
	LoadMessagesTask(SysMessageFragment_ fragment, String id, String serial) {
		super(id, 0, serial);
		this.fragment = fragment;
	}
	
	@Override
	public final void execute() {
		try {
			fragment.superLoadMessages();
		} catch (Throwable e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}

}
