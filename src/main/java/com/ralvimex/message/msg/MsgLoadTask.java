/*
 * Background task that runs the activity's real message query and passes any Throwable to the
 * default uncaught-exception handler.
 */
package com.ralvimex.message.msg;

import org.androidannotations.api.BackgroundExecutor;

final class MsgLoadTask extends BackgroundExecutor.Task {
	
	final MsgActivity_ activity;
	
	MsgLoadTask(MsgActivity_ activity, String id, String serial) {
		super(id, 0, serial);
		this.activity = activity;
	}
	
	@Override
	public final void execute() {
		try {
			activity.superLoadMessages();
		} catch (Throwable e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}

}
