package com.ge81.openclient.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ge81.openclient.settings.AppSettings;
import com.ge81.openclient.util.ResourceUtils;
import com.ge81.openfoundation.net.NetCallback;
import com.quark.AiCamera.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * HTTP requests. A "msvr://" URL names the app's server: its base address is the setting
 * "msvr_server", by default the string resource msvr_server.
 */
public final class NetApi {

    private static final String TAG = "NetApi";

    static final String SERVER_SCHEME = "msvr://";
    /** AppSettings key of the server's base address. */
    static final String SERVER_SETTING = "msvr_server";

    private static final int TIMEOUT_MS = 5000;

    private NetApi() {
    }

    public static final class RequestBuilder {
        private String url;
        private String method = "GET";

        public RequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder useGet() {
            method = "GET";
            return this;
        }

        public Request build() {
            return new Request(url, method);
        }
    }

    /**
     * One request. execute() runs it in place, or on a background thread after async(); either
     * way the callback's onFinish follows, on the main thread when async, whatever the outcome.
     */
    public static final class Request {
        private final String url;
        private final String method;
        private NetCallback callback;
        private boolean async;

        private Request(String url, String method) {
            this.url = url;
            this.method = method;
        }

        public Request setCallback(NetCallback callback) {
            this.callback = callback;
            return this;
        }

        public Request async() {
            async = true;
            return this;
        }

        public void execute() {
            if (!async) {
                perform();
                finish();
                return;
            }
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    perform();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            }, TAG);
            thread.setDaemon(true);
            thread.start();
        }

        private void finish() {
            if (callback != null) {
                callback.onFinish();
            }
        }

        /** Sends the request and reads the body; failures are logged, never thrown. */
        private void perform() {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(toHttpUrl(url)).openConnection();
                connection.setRequestMethod(method);
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                final int responseCode = connection.getResponseCode();
                final InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
                final ByteArrayOutputStream body = new ByteArrayOutputStream();
                final byte[] buffer = new byte[4096];
                for (int count; in != null && (count = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, count);
                }
                Log.i(TAG, method + " " + url + " -> " + responseCode + ": " + body.toString("UTF-8"));
            } catch (Exception e) {
                Log.w(TAG, method + " " + url + " failed: " + e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    /**
     * The http URL of a request URL: "msvr://path" becomes the server's base address + "path",
     * with characters outside ASCII percent-encoded as UTF-8.
     */
    static String toHttpUrl(String url) throws URISyntaxException {
        String result = url;
        if (url.startsWith(SERVER_SCHEME)) {
            String base = AppSettings.getInstance().getValue(SERVER_SETTING, ResourceUtils.getString(R.string.msvr_server));
            result = (base.endsWith("/") ? base : base + "/") + url.substring(SERVER_SCHEME.length());
        }
        return new URI(result).toASCIIString();
    }
}
