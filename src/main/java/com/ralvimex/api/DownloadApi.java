/*
 * Callback holders for downloads that report progress as well as a result. In ProgressCallback,
 * each of updateProgress, setResult, setError and cancel clears all four status flags and then
 * sets its own, so after any of these calls exactly one flag is true. Progress sizes are stored in
 * the request, and StringListCallback adds a filter for matching tags.
 */
package com.ralvimex.api;

import com.ralvimex.bean.Progress;

import java.io.File;
import java.util.List;

public final class DownloadApi {
    public static final class FileDownloadCallback extends ProgressCallback<File> {
    }

    public static final class StringListCallback extends ProgressCallback<List<String>> {
        public String tag;
        public Object filter;

        public final boolean matches(Object tag) {
            // Both values must be non-null; a null tag or a null filter never matches.
            if (tag != null && filter != null)
                return tag.equals(filter);
            return false;
        }
    }

    public static class ProgressCallback<R> extends RequestCallback<Progress, R> {
        public boolean cancelled;
        public boolean hasResult;
        public boolean hasProgress;
        public boolean hasError;

        private void reset() {
            cancelled = false;
            hasResult = false;
            hasProgress = false;
            hasError = false;
        }

        public final void updateProgress(final long total, final long current) {
            reset();
            hasProgress = true;
            // The sizes are stored in the request object, which has to be set before the first
            // progress update.
            request.setTotal(total);
            request.setCurrent(current);
        }

        public final void setResult(R result) {
            reset();
            hasResult = true;
            response = result;
        }

        public final void setError(String error) {
            reset();
            hasError = true;
            errorMessage = error;
        }

        @Override
        public final boolean isFailed() {
            return hasError;
        }

        public final void cancel() {
            reset();
            cancelled = true;
        }
    }
}
