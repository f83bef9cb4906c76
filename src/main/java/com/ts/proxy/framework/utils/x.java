/*
 * Holds the application object and one shared HTTP client. The client runs each request on a
 * daemon thread from a cached pool and delivers the outcome on the main looper. request hands send
 * to the pool. send opens an HttpURLConnection from RequestParams' url, headers and body, and
 * reads the reply with FileUtil.readStream. The worker then posts onSuccess or onError, followed
 * by onFinished. Until Ext.init runs, app() returns null.
 */
package com.ts.proxy.framework.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.ts.proxy.framework.util.FileUtil;
import com.ts.proxy.framework.utils.common.Callback;
import com.ts.proxy.framework.utils.http.HttpMethod;
import com.ts.proxy.framework.utils.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The SDK's HTTP layer: the application, set once at start (Ext.init), and the requests, sent on a
 * worker thread and answered on the main thread.
 */
public final class x {
    /**
     * Set only by Ext.init; static, so one value serves the whole process.
     */
    private static Application app;
    private static final HttpManager httpManager = new HttpManager();

    private x() {
    }

    public static Application app() {
        return app;
    }

    public static HttpManager http() {
        return httpManager;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }
    }

    public static class HttpManager {
        private static final int TIMEOUT_MS = 15000;
        /**
         * A cached pool starts a new thread whenever none is idle, so concurrent requests run side
         * by side rather than queueing; daemon threads don't keep the process's JVM alive.
         */
        private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "ts-http");
                thread.setDaemon(true);
                return thread;
            }
        });
        /**
         * Bound to the main looper, so callbacks run on the UI thread whatever thread called
         * request.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        public void request(final HttpMethod method, final RequestParams params, final Callback.CommonCallback<String> callback) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    String result = null;
                    Throwable error = null;
                    try {
                        result = send(method, params);
                    } catch (Exception e) {
                        error = e;
                    }
                    // Copied into final locals because result and error are reassigned above, and
                    // the anonymous Runnable below can only capture final variables.
                    final String answer = result;
                    final Throwable failure = error;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (failure == null) {
                                callback.onSuccess(answer);
                            } else {
                                callback.onError(failure, false);
                            }
                            // Runs after either outcome, in the same posted task, so the callback
                            // sees onFinished last.
                            callback.onFinished();
                        }
                    });
                }
            });
        }

        private static String send(HttpMethod method, RequestParams params) throws IOException {
            // getUrl already carries the URL-encoded query string.
            HttpURLConnection connection = (HttpURLConnection) new URL(params.getUrl()).openConnection();
            try {
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setRequestMethod(method.toString());
                for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                String body = params.getBody();
                if (body != null) {
                    connection.setDoOutput(true);
                    // setRequestProperty overwrites, so this Content-Type replaces any
                    // Content-Type added through addHeader.
                    connection.setRequestProperty("Content-Type", params.isAsJsonContent()
                            ? "application/json;charset=UTF-8" : "application/x-www-form-urlencoded;charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    try {
                        // Encoded as UTF-8 to match the charset named in the header.
                        out.write(body.getBytes("UTF-8"));
                    } finally {
                        out.close();
                    }
                }
                int status = connection.getResponseCode();
                // Example: a 404 throws "HTTP 404 for <url>", and the caller gets onError instead
                // of onSuccess with the error page.
                if (status < 200 || status >= 300) {
                    throw new IOException("HTTP " + status + " for " + params.getUrl());
                }
                InputStream in = connection.getInputStream();
                try {
                    return FileUtil.readStream(in);
                } finally {
                    in.close();
                }
            } finally {
                // Runs even when the status check or the stream read throws.
                connection.disconnect();
            }
        }
    }
}
