// Stand-in for xUtils' RequestParams (com.lidroid.xutils): query parameters, file parts or a body entity.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    /** Told how many bytes of the body have been written. */
    public interface ProgressListener {
        void onProgress(long total, long current);
    }

    private final StringBuilder query = new StringBuilder();
    private final Map<String, File> files = new LinkedHashMap<>();
    private String contentType;
    private HttpEntity bodyEntity;

    public void addQueryStringParameter(String name, String value) {
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(encode(name)).append('=').append(encode(value));
    }

    public void addBodyParameter(String name, File file) {
        files.put(name, file);
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public String appendQuery(String url) {
        if (query.length() == 0) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? '?' : '&') + query;
    }

    /** Writes the body entity, or the file parts as multipart/form-data; listener may be null. */
    public void writeBody(HttpURLConnection conn, ProgressListener listener) throws IOException {
        if (bodyEntity != null) {
            String type = contentType;
            if (type == null && bodyEntity.getContentType() != null) {
                type = bodyEntity.getContentType().getValue();
            }
            if (type != null) {
                conn.setRequestProperty("Content-Type", type);
            }
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                bodyEntity.writeTo(out);
            }
        } else if (!files.isEmpty()) {
            String boundary = "----xutils" + System.currentTimeMillis();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            List<byte[]> heads = new ArrayList<>();
            long total = 0;
            for (Map.Entry<String, File> part : files.entrySet()) {
                byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
                        + "\"; filename=\"" + part.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                heads.add(head);
                total += head.length + part.getValue().length() + 2;
            }
            byte[] tail = ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
            total += tail.length;
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(total);
            long sent = 0;
            byte[] buffer = new byte[8192];
            try (OutputStream out = conn.getOutputStream()) {
                int i = 0;
                for (File file : files.values()) {
                    byte[] head = heads.get(i++);
                    out.write(head);
                    sent += head.length;
                    try (InputStream in = new FileInputStream(file)) {
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            sent += n;
                            if (listener != null) {
                                listener.onProgress(total, sent);
                            }
                        }
                    }
                    out.write('\r');
                    out.write('\n');
                    sent += 2;
                }
                out.write(tail);
            }
            if (listener != null) {
                listener.onProgress(total, total);
            }
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
