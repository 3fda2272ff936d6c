// Stand-in for the Sonic web-page acceleration SDK (com.tencent.sonic.sdk): the connection a session
// loads its page through. The app may subclass it; the default one is a plain HttpURLConnection.
package com.tencent.sonic.sdk;

import android.content.Intent;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SonicSessionConnection {

    /** Request header extras the session puts in the intent it hands to a connection. */
    public static final String HTTP_HEAD_FIELD_USER_AGENT = "User-Agent";
    public static final String HTTP_HEAD_FIELD_COOKIE = "Cookie";

    /** connect() results: 0 is success, anything below is a failure. */
    public static final int CONNECT_OK = 0;
    public static final int CONNECT_ERROR = -1;

    protected final SonicSession session;
    protected final Intent intent;
    protected BufferedInputStream responseStream;

    public SonicSessionConnection(SonicSession session, Intent intent) {
        this.session = session;
        this.intent = intent != null ? intent : new Intent();
    }

    public synchronized int connect() {
        return internalConnect();
    }

    public synchronized BufferedInputStream getResponseStream() {
        if (responseStream == null) {
            responseStream = internalGetResponseStream();
        }
        return responseStream;
    }

    protected abstract int internalConnect();

    protected abstract BufferedInputStream internalGetResponseStream();

    public abstract void disconnect();

    public abstract int getResponseCode();

    public abstract Map<String, List<String>> getResponseHeaderFields();

    public abstract String getResponseHeaderField(String name);

    /**
     * Fetches the session's URL with GET, sending the user agent and cookies from the intent.
     */
    public static class SessionConnectionDefaultImpl extends SonicSessionConnection {

        /**
         * The 5-second connect and 15-second read timeouts are fixed in this stub, whereas the
         * Sonic SDK's default connection takes them from the session's SonicSessionConfig, which
         * this stub's config does not carry.
         */
        private static final int CONNECT_TIMEOUT = 5000;
        private static final int READ_TIMEOUT = 15000;

        private HttpURLConnection connection;

        public SessionConnectionDefaultImpl(SonicSession session, Intent intent) {
            super(session, intent);
        }

        @Override
        protected int internalConnect() {
            try {
                connection = (HttpURLConnection) new URL(session.srcUrl).openConnection();
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setInstanceFollowRedirects(true);
                connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,*/*");
                String userAgent = intent.getStringExtra(HTTP_HEAD_FIELD_USER_AGENT);
                if (!TextUtils.isEmpty(userAgent)) {
                    connection.setRequestProperty(HTTP_HEAD_FIELD_USER_AGENT, userAgent);
                }
                String cookie = intent.getStringExtra(HTTP_HEAD_FIELD_COOKIE);
                if (!TextUtils.isEmpty(cookie)) {
                    connection.setRequestProperty(HTTP_HEAD_FIELD_COOKIE, cookie);
                }
                connection.connect();
                return CONNECT_OK;
            } catch (Throwable e) {
                SonicEngine.getInstance().getRuntime().log(SonicSession.TAG, android.util.Log.WARN,
                        "connect " + session.srcUrl + " failed: " + e);
                return CONNECT_ERROR;
            }
        }

        @Override
        protected BufferedInputStream internalGetResponseStream() {
            if (connection == null) {
                return null;
            }
            try {
                return new BufferedInputStream(connection.getInputStream());
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public void disconnect() {
            if (connection != null) {
                connection.disconnect();
            }
        }

        @Override
        public int getResponseCode() {
            if (connection == null) {
                return -1;
            }
            try {
                return connection.getResponseCode();
            } catch (IOException e) {
                return -1;
            }
        }

        @Override
        public Map<String, List<String>> getResponseHeaderFields() {
            if (connection == null) {
                return new HashMap<>(0);
            }
            return connection.getHeaderFields();
        }

        @Override
        public String getResponseHeaderField(String name) {
            return connection == null ? null : connection.getHeaderField(name);
        }
    }
}
