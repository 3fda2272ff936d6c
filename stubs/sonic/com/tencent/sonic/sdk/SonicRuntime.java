// Stand-in for the Sonic web-page acceleration SDK (com.tencent.sonic.sdk): what the engine needs
// from the app (context, user agent, cookies, cache dir, log, WebView responses).
package com.tencent.sonic.sdk;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public abstract class SonicRuntime {

    protected final Context context;

    public SonicRuntime(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** The user agent the page is requested with (the WebView's own). */
    public abstract String getUserAgent();

    public abstract String getCookie(String url);

    /** Hands the cookies a session's response set to the WebView's cookie store. */
    public abstract boolean setCookie(String url, List<String> cookies);

    /** Folder for cached pages; null turns the engine's own cache off. */
    public abstract File getSonicCacheDir();

    /** level: android.util.Log priority. */
    public abstract void log(String tag, int level, String message);

    /** A response the WebView takes from shouldInterceptRequest. */
    public abstract Object createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers);
}
