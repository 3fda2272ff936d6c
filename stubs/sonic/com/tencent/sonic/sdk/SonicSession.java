// Stand-in for the Sonic web-page acceleration SDK (com.tencent.sonic.sdk): one page load. The
// session fetches the page (through the app's connection interceptor, or a plain HttpURLConnection)
// in the background, falls back to the cached copy, and hands the page to the bound client.
package com.tencent.sonic.sdk;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SonicSession {

    static final String TAG = "SonicSdk_SonicSession";

    public static final int STATE_NONE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_DESTROYED = 4;

    /** How long the WebView's request for the page waits for a running load. */
    private static final long REQUEST_WAIT_MILLIS = 15000;

    final String id;
    final String srcUrl;
    final SonicSessionConfig config;
    private final SonicEngine engine;

    private final Object lock = new Object();
    private int state = STATE_NONE;
    private String htmlData;
    private final HashMap<String, String> responseHeaders = new HashMap<>();
    private int responseCode = -1;
    private boolean fromCache;
    private boolean delivered;
    private long startTime;
    private long finishTime;
    private long pageFinishTime;
    private SonicSessionConnection connection;
    private SonicSessionClient sessionClient;

    SonicSession(String id, String url, SonicSessionConfig config, SonicEngine engine) {
        this.id = id;
        this.srcUrl = url;
        this.config = config;
        this.engine = engine;
    }

    public String getCurrentUrl() {
        return srcUrl;
    }

    boolean isRunning() {
        synchronized (lock) {
            return state == STATE_NONE || state == STATE_RUNNING;
        }
    }

    boolean isDestroyed() {
        synchronized (lock) {
            return state == STATE_DESTROYED;
        }
    }

    boolean isBound() {
        return sessionClient != null;
    }

    long getFinishTime() {
        synchronized (lock) {
            return finishTime;
        }
    }

    void start() {
        synchronized (lock) {
            state = STATE_RUNNING;
            startTime = System.currentTimeMillis();
        }
        engine.runOnWorker(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    /**
     * Always fetches the whole page and falls back to the cached copy only when no 200 body
     * arrives, so the client waits for the network; the Sonic SDK can instead show the cached page
     * first and then send the page only the data that changed.
     */
    private void load() {
        SonicRuntime runtime = engine.getRuntime();
        String cached = SonicCacheInterceptor.getCacheData(this, config.cacheInterceptor);

        Intent intent = new Intent();
        intent.putExtra(SonicSessionConnection.HTTP_HEAD_FIELD_USER_AGENT, runtime.getUserAgent());
        intent.putExtra(SonicSessionConnection.HTTP_HEAD_FIELD_COOKIE, runtime.getCookie(srcUrl));
        SonicSessionConnection conn = null;
        if (config.connectionInterceptor != null) {
            conn = config.connectionInterceptor.getConnection(this, intent);
        }
        if (conn == null) {
            conn = new SonicSessionConnection.SessionConnectionDefaultImpl(this, intent);
        }
        synchronized (lock) {
            if (state == STATE_DESTROYED) {
                return;
            }
            connection = conn;
        }

        String html = null;
        int code = -1;
        HashMap<String, String> headers = new HashMap<>();
        try {
            if (conn.connect() == SonicSessionConnection.CONNECT_OK) {
                code = conn.getResponseCode();
                if (code == 200) {
                    InputStream in = conn.getResponseStream();
                    if (in != null) {
                        html = readAll(in, charsetOf(conn.getResponseHeaderField("Content-Type")));
                    }
                    readHeaders(conn.getResponseHeaderFields(), headers, runtime);
                }
            }
        } catch (Throwable e) {
            runtime.log(TAG, Log.WARN, "load " + srcUrl + " failed: " + e);
        } finally {
            conn.disconnect();
        }

        boolean useCache = false;
        if (html != null) {
            // Any fetched page is saved when no cache interceptor is set; the Sonic SDK lets the
            // server's cache-offline response header decide whether a page is stored.
            if (config.cacheInterceptor == null) {
                SonicCacheInterceptor.writeCacheFile(this, html);
            }
        } else if (cached != null) {
            html = cached;
            useCache = true;
        }
        synchronized (lock) {
            connection = null;
            if (state == STATE_DESTROYED) {
                return;
            }
            htmlData = html;
            responseCode = code;
            fromCache = useCache;
            responseHeaders.clear();
            responseHeaders.putAll(headers);
            state = html != null ? STATE_READY : STATE_FAILED;
            finishTime = System.currentTimeMillis();
            lock.notifyAll();
        }
        runtime.log(TAG, Log.INFO, "session " + srcUrl + " finished, code=" + code + ", fromCache=" + useCache
                + ", cost=" + (finishTime - startTime) + "ms");
    }

    /**
     * Keeps the headers a page can carry over to the WebView, and hands Set-Cookie to the runtime.
     */
    private void readHeaders(Map<String, List<String>> fields, HashMap<String, String> out, SonicRuntime runtime) {
        if (fields == null) {
            return;
        }
        for (Map.Entry<String, List<String>> entry : fields.entrySet()) {
            String key = entry.getKey();
            List<String> values = entry.getValue();
            if (key == null || values == null || values.isEmpty()) {
                continue;
            }
            String lower = key.toLowerCase();
            if (lower.equals("set-cookie")) {
                runtime.setCookie(srcUrl, values);
            } else if (!lower.equals("content-length") && !lower.equals("content-encoding")
                    && !lower.equals("transfer-encoding") && !lower.equals("content-type")) {
                out.put(key, values.get(0));
            }
        }
    }

    public boolean bindClient(SonicSessionClient client) {
        if (client == null || sessionClient != null || isDestroyed()) {
            return false;
        }
        sessionClient = client;
        client.bindSession(this);
        return true;
    }

    public SonicSessionClient getSessionClient() {
        return sessionClient;
    }

    /**
     * The client's WebView is ready: a loaded page goes in as data, otherwise the WebView loads the
     * URL and onClientRequestResource serves it when the load ends.
     */
    void onClientReady() {
        SonicSessionClient client = sessionClient;
        if (client == null) {
            return;
        }
        String html;
        HashMap<String, String> headers;
        synchronized (lock) {
            if (state == STATE_DESTROYED) {
                return;
            }
            html = state == STATE_READY && !delivered ? htmlData : null;
            headers = new HashMap<>(responseHeaders);
            if (html != null) {
                delivered = true;
            }
        }
        if (html != null) {
            client.loadDataWithBaseUrlAndHeader(srcUrl, html, "text/html", "utf-8", srcUrl, headers);
        } else {
            client.loadUrl(srcUrl, null);
        }
    }

    /**
     * Called on the WebView's loading thread. Answers the page request itself only in local-server
     * mode, once, and only for this session's URL.
     */
    Object onClientRequestResource(String url) {
        if (!config.supportLocalServer || !stripFragment(srcUrl).equals(stripFragment(url))) {
            return null;
        }
        String html;
        HashMap<String, String> headers;
        synchronized (lock) {
            if (delivered) {
                return null;
            }
            long deadline = System.currentTimeMillis() + REQUEST_WAIT_MILLIS;
            while (state == STATE_NONE || state == STATE_RUNNING) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    break;
                }
            }
            if (state != STATE_READY) {
                return null;
            }
            delivered = true;
            html = htmlData;
            headers = new HashMap<>(responseHeaders);
        }
        return engine.getRuntime().createWebResourceResponse("text/html", "utf-8",
                new ByteArrayInputStream(html.getBytes(Charset.forName("UTF-8"))), headers);
    }

    void onClientPageFinished(String url) {
        synchronized (lock) {
            pageFinishTime = System.currentTimeMillis();
        }
        engine.getRuntime().log(TAG, Log.INFO, "page finished: " + url);
    }

    /**
     * The session's outcome as JSON, for the page: url, state, code, fromCache, loadTime and
     * pageTime (milliseconds from start; -1 while unknown).
     */
    public String getSessionData() {
        JSONObject json = new JSONObject();
        synchronized (lock) {
            try {
                json.put("url", srcUrl);
                json.put("state", state);
                json.put("code", responseCode);
                json.put("fromCache", fromCache);
                json.put("loadTime", finishTime > 0 ? finishTime - startTime : -1);
                json.put("pageTime", pageFinishTime > 0 ? pageFinishTime - startTime : -1);
            } catch (JSONException e) {
                // put only fails on non-finite numbers
            }
        }
        return json.toString();
    }

    public void destroy() {
        SonicSessionConnection conn;
        synchronized (lock) {
            if (state == STATE_DESTROYED) {
                return;
            }
            state = STATE_DESTROYED;
            conn = connection;
            connection = null;
            lock.notifyAll();
        }
        if (conn != null) {
            conn.disconnect();
        }
        engine.removeSession(this);
    }

    static String stripFragment(String url) {
        if (url == null) {
            return "";
        }
        int index = url.indexOf('#');
        return index >= 0 ? url.substring(0, index) : url;
    }

    static String charsetOf(String contentType) {
        if (!TextUtils.isEmpty(contentType)) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring("charset=".length()).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }

    static String readAll(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        try {
            return out.toString(charset);
        } catch (java.io.UnsupportedEncodingException e) {
            return out.toString("UTF-8");
        }
    }
}
