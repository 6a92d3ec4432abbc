/*
 * Runs GET requests on a shared cached thread pool: request builds the query string and hands the
 * URL to get, which wraps it in an HttpRequest for execute. The worker thread reads the whole body
 * into memory and then calls either onResponse with the 2xx response or onFailure with the
 * IOException, not both. Connecting and reading each time out after 15 seconds.
 */
package com.sellevio.utils.common.http;

import com.sellevio.utils.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asynchronous HTTP(S) GET requests. The callback runs on the client's background thread; a
 * status other than 2xx is a failure.
 */
public final class HttpClient {

    /**
     * Applied separately to connecting and to each blocking read, so a slowly arriving body can
     * take longer than this in total.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * Creates threads as needed and reuses idle ones, so concurrent requests do not queue behind
     * each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private HttpClient() {
    }

    public static void get(String url, RequestCallback callback) {
        execute(new HttpRequest(url), callback);
    }

    /**
     * GET with the parameters added to the URL's query (UTF-8 encoded).
     */
    public static void request(String url, HashMap<String, String> params, RequestCallback callback) {
        StringBuilder b = new StringBuilder(url);
        if (params != null) {
            // Starts with '?' unless the URL already has a query; e.g. "x?a=1" with {b: "2"}
            // becomes "x?a=1&b=2".
            char separator = url.indexOf('?') < 0 ? '?' : '&';
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // String.valueOf turns a null parameter value into the text "null".
                    b.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    separator = '&';
                }
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported by Java, so this is not expected; the URL would keep
                // the parameters appended so far.
                Logger.error(e);
            }
        }
        get(b.toString(), callback);
    }

    public static void execute(final HttpRequest request, final RequestCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response;
                try {
                    // A malformed URL also throws an IOException here and so reaches onFailure.
                    response = fetch(request.url);
                } catch (IOException e) {
                    if (Logger.isEnabled()) {
                        Logger.log("HttpClient", "get", null, null, null, request.url + " failed: " + e);
                    }
                    callback.onFailure(request, e);
                    return;
                }
                // Called outside the try, so an exception thrown inside onResponse is not reported
                // through onFailure.
                callback.onResponse(response);
            }
        });
    }

    private static HttpResponse fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int code = connection.getResponseCode();
            // Non-2xx codes become failures before any body is read; e.g. 404 gives the message
            // "HTTP 404 for " followed by the URL.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (Logger.isEnabled()) {
                Logger.log("HttpClient", "get", null, null, null, url + " -> " + code + ", " + out.size() + " bytes");
            }
            return new HttpResponse(code, out.toByteArray());
        } finally {
            // In finally so the connection is released after success and after a thrown failure
            // alike.
            connection.disconnect();
        }
    }
}
