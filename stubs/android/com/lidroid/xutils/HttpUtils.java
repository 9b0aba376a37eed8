// Stand-in for xUtils' HttpUtils (com.lidroid.xutils): sends and downloads over HttpURLConnection;
// the async calls run on a pool thread and report to their callback on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    /**
     * Requests run on an unbounded cached pool, whereas xUtils runs them on a pool of three
     * threads by default.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "HttpUtils");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler main = new Handler(Looper.getMainLooper());
    private final int timeout;

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int connTimeout) {
        timeout = connTimeout;
    }

    /** Sends the request on the calling thread and returns the response body. */
    public String sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
        // The body comes back as a String read in full, whereas xUtils' sendSync returns a
        // ResponseStream for the caller to read.
        return request(method, url, params, null);
    }

    /** Sends the request; the callback gets the response body as its result. */
    @SuppressWarnings("unchecked")
    public <T> void send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callback) {
        // Nothing is returned that could cancel the request, unlike xUtils, whose send and
        // download return an HttpHandler.
        main.post(callback::onStart);
        POOL.execute(() -> {
            try {
                String body = request(method, url, params, new Reporter(callback, true));
                succeed(callback, (T) body);
            } catch (HttpException e) {
                fail(callback, e);
            }
        });
    }

    /**
     * Downloads url into the file target. With autoResume an existing part is kept and the rest
     * asked for with a Range header. autoRename (naming the file after the server's) is not done.
     */
    public void download(String url, String target, boolean autoResume, boolean autoRename,
            RequestCallBack<File> callback) {
        main.post(callback::onStart);
        POOL.execute(() -> {
            try {
                succeed(callback, fetch(url, new File(target), autoResume, new Reporter(callback, false)));
            } catch (HttpException e) {
                fail(callback, e);
            }
        });
    }

    private String request(HttpMethod method, String url, RequestParams params, Reporter reporter)
            throws HttpException {
        // A failed request is not retried here, whereas xUtils' HttpUtils retries, three times by
        // default.
        HttpURLConnection conn = null;
        try {
            conn = open(params == null ? url : params.appendQuery(url));
            conn.setRequestMethod(method.name());
            if (params != null) {
                params.writeBody(conn, reporter);
            }
            check(conn);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(conn.getInputStream(), body, 0, -1, null);
            return body.toString("UTF-8");
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private File fetch(String url, File file, boolean autoResume, Reporter reporter) throws HttpException {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            long have = autoResume && file.exists() ? file.length() : 0;
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            // 416: the range starts at the end, so the file is already whole.
            if (have > 0 && conn.getResponseCode() == 416) {
                return file;
            }
            check(conn);
            boolean append = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                have = 0;
            }
            long length = conn.getContentLength();
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file, append)) {
                copy(conn.getInputStream(), out, have, length < 0 ? -1 : have + length, reporter);
            }
            return file;
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        return conn;
    }

    private static void check(HttpURLConnection conn) throws IOException, HttpException {
        int code = conn.getResponseCode();
        if (code >= 300) {
            throw new HttpException(code + " " + conn.getResponseMessage());
        }
    }

    private static void copy(InputStream in, OutputStream out, long done, long total, Reporter reporter)
            throws IOException {
        byte[] buffer = new byte[8192];
        try (InputStream input = in) {
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                if (reporter != null) {
                    reporter.onProgress(total, done);
                }
            }
        }
    }

    private <T> void succeed(RequestCallBack<T> callback, T result) {
        main.post(() -> callback.onSuccess(new ResponseInfo<>(result)));
    }

    private void fail(RequestCallBack<?> callback, HttpException e) {
        main.post(() -> callback.onFailure(e, e.getMessage()));
    }

    /** Hands progress to the callback on the main thread, at most every 100 ms and at the end. */
    private final class Reporter implements RequestParams.ProgressListener {
        private final RequestCallBack<?> callback;
        private final boolean uploading;
        private long last;

        Reporter(RequestCallBack<?> callback, boolean uploading) {
            this.callback = callback;
            this.uploading = uploading;
        }

        @Override
        public void onProgress(long total, long current) {
            long now = SystemClock.uptimeMillis();
            // Progress goes out at most every 100 ms, whereas xUtils throttles it by the
            // callback's rate, 1000 ms unless set.
            if (current != total && now - last < 100) {
                return;
            }
            last = now;
            main.post(() -> callback.onLoading(total, current, uploading));
        }
    }
}
