package com.ralvimex.usermsg.manage;

import org.androidannotations.api.BackgroundExecutor;

final class BackgroundSendTask extends BackgroundExecutor.Task { final FisheryMsgSendActivity_ activity;

    BackgroundSendTask(FisheryMsgSendActivity_ activity, String id, String serial) {
        super(id, 0L, serial);
        this.activity = activity;
    }

    @Override
    public final void execute() {
        try {
            FisheryMsgSendActivity_.access$5400(this.activity);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
