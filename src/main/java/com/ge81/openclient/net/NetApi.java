package com.ge81.openclient.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ge81.openclient.settings.AppSettings;
import com.ge81.openclient.util.ResourceUtils;
import com.ge81.openfoundation.net.NetCallback;
import com.quark.AiCamera.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * HTTP requests. A "msvr://" URL names the app's server: its base address is the setting
 * "msvr_server", by default the string resource msvr_server.
 */
public final class NetApi {

    private static final String TAG = "NetApi";

    static final String SERVER_SCHEME = "msvr://";
    /** AppSettings key of the server's base address. */
    static final String SERVER_SETTING = "msvr_server";

    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int READ_TIMEOUT_MS = 5000;
    /** How much of a body the log shows. */
    private static final int LOG_BODY_CHARS = 200;
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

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
            String httpUrl = url;
            try {
                httpUrl = toHttpUrl(url);
                connection = (HttpURLConnection) new URL(httpUrl).openConnection();
                connection.setRequestMethod(method);
                connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
                connection.setReadTimeout(READ_TIMEOUT_MS);
                connection.setUseCaches(false);

                final int responseCode = connection.getResponseCode();
                final InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
                final String body = in == null ? "" : readAll(in);
                Log.i(TAG, method + " " + httpUrl + " -> " + responseCode + ", " + body.length() + " chars: "
                        + (body.length() > LOG_BODY_CHARS ? body.substring(0, LOG_BODY_CHARS) + "..." : body));
            } catch (Exception e) {
                // Includes running in place on the main thread, which Android refuses.
                Log.w(TAG, method + " " + httpUrl + " failed: " + e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    /**
     * The http URL of a request URL. "msvr://path" becomes the server's base address + "path";
     * characters outside printable ASCII are percent-encoded as UTF-8, so "msvr://search?中国"
     * gives base + "search?%E4%B8%AD%E5%9B%BD".
     */
    static String toHttpUrl(String url) {
        if (url == null) {
            throw new IllegalArgumentException("No URL set");
        }
        String result = url;
        if (url.startsWith(SERVER_SCHEME)) {
            String base = AppSettings.getInstance().getValue(SERVER_SETTING, "");
            if (TextUtils.isEmpty(base)) {
                base = ResourceUtils.getString(R.string.msvr_server);
            }
            String path = url.substring(SERVER_SCHEME.length());
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            result = (base.endsWith("/") ? base : base + "/") + path;
        }
        return encodeNonAscii(result);
    }

    private static String encodeNonAscii(String text) {
        final StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ) {
            final int codePoint = text.codePointAt(i);
            final int length = Character.charCount(codePoint);
            if (codePoint > 0x20 && codePoint < 0x7f) {
                sb.append((char) codePoint);
            } else {
                for (byte b : text.substring(i, i + length).getBytes(UTF_8)) {
                    sb.append('%').append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
                }
            }
            i += length;
        }
        return sb.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), UTF_8);
        } finally {
            in.close();
        }
    }
}
