/*
 * Background task that runs the adapter's base processPhotos on a BackgroundExecutor thread with
 * no delay, passing the photo list on unchanged.
 */
package com.ralvimex.lib.view;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

final class ProcessPhotosTask extends BackgroundExecutor.Task {

    final GeneratedPhotoGridViewAdapter adapter;

    private final List photos;

    ProcessPhotosTask(GeneratedPhotoGridViewAdapter adapter, String id, String serial, List photos) {
        super(id, 0, serial);
        this.adapter = adapter;
        this.photos = photos;
    }

    @Override
    public final void execute() {
        // Anything thrown goes to the default uncaught handler, as if it had escaped on this
        // thread.
        try {
            GeneratedPhotoGridViewAdapter.runProcessPhotos(adapter, photos);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
