/*
 * Sends a JSON body by POST and reports the result to one listener. Each request call starts a new
 * thread that runs post, so both callbacks run on that worker thread, not the caller's. The type
 * given to request is passed back unchanged, so one listener can tell several requests apart.
 */
package com.tencent.msdk.communicator;

import com.tencent.msdk.framework.mlog.MLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs a body on a worker thread and answers the listener there: onSuccess with the HTTP code
 * 200, onFailure otherwise (code -1 when no answer came).
 */
public class HttpRequestTask {
    private static final int TIMEOUT_MS = 10000;
    private final HttpRequestListener listener;

    public HttpRequestTask(HttpRequestListener listener) {
        this.listener = listener;
    }

    public void request(final String url, final String body, final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(url, body, type);
            }
        }).start();
    }

    private void post(String url, String body, int type) {
        // Stays -1 when connecting or writing throws before any status arrives, and onFailure then
        // receives that -1.
        int code = -1;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body == null ? new byte[0] : body.getBytes("UTF-8"));
            out.close();
            code = conn.getResponseCode();
            // For codes of 400 and above the body is on the error stream, which may be null; the
            // loop's null check then leaves the body empty.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                response.write(buffer, 0, n);
            }
            conn.disconnect();
            // Only exactly 200 counts as success; for example, 204 or 302 goes to onFailure with
            // whatever body was read.
            if (code == HttpURLConnection.HTTP_OK) {
                listener.onSuccess(response.toString("UTF-8"), code, type);
            } else {
                listener.onFailure(response.toString("UTF-8"), code, type);
            }
        } catch (Exception e) {
            MLog.w("request " + url + " failed: " + e);
            listener.onFailure(e.toString(), code, type);
        }
    }
}
