/*
 * Background task that runs the activity's superUploadMsg and passes any Throwable it throws to
 * the default uncaught-exception handler.
 */
package com.ralvimex.usermsg.manage;

import org.androidannotations.api.BackgroundExecutor;

final class BackgroundSendTask extends BackgroundExecutor.Task { final FisheryMsgSendActivity_ activity;

    BackgroundSendTask(FisheryMsgSendActivity_ activity, String id, String serial) {
        // Zero delay; BackgroundExecutor runs tasks that share a serial one at a time.
        super(id, 0, serial);
        this.activity = activity;
    }

    @Override
    public final void execute() {
        try {
            this.activity.superUploadMsg();
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
