/*
 * Background task that runs the adapter's base uploadFile for one path on a BackgroundExecutor
 * thread with no delay.
 */
package com.ralvimex.lib.view;

import org.androidannotations.api.BackgroundExecutor;

final class ProcessPathTask extends BackgroundExecutor.Task {

    final GeneratedPhotoGridViewAdapter adapter;

    private final String path;

    ProcessPathTask(GeneratedPhotoGridViewAdapter adapter, String id, String serial, String path) {
        super(id, 0, serial);
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public final void execute() {
        // Anything thrown goes to the default uncaught handler, as if it had escaped on this
        // thread.
        try {
            GeneratedPhotoGridViewAdapter.runUploadFile(adapter, path);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
