package operation.enmonster.com.gsoperation.gsmodules.Bridge.sonic;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import operation.enmonster.com.gsoperation.gsmodules.Bridge.GSBaseWebViewFragment;

/**
 * window.sonic on the page: the Sonic session's outcome and the page's load timing. sessionClient
 * is null when the page was not loaded through Sonic.
 */
public class SonicJavaScriptInterface {

    private final SonicSessionClientImpl sessionClient;
    private final Intent intent;

    public SonicJavaScriptInterface(SonicSessionClientImpl sessionClient, Intent intent) {
        this.sessionClient = sessionClient;
        this.intent = intent;
    }

    /**
     * Calls the page's function jsCallbackFunc with the session's outcome as JSON, or null when the
     * session has none. Without a session nothing is called: the screen hands this object no
     * WebView of its own to answer on.
     */
    @JavascriptInterface
    public void getDiffData(final String jsCallbackFunc) {
        if (sessionClient == null || sessionClient.getWebView() == null) {
            return;
        }
        final String data = sessionClient.getSessionData();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WebView webView = sessionClient.getWebView();
                if (webView != null) {
                    webView.evaluateJavascript(jsCallbackFunc + "(" + (data == null ? "null" : data) + ");", null);
                }
            }
        });
    }

    /**
     * {"url", "mode", "loadUrlTime"} as the screen opened the page, plus "session" when there is
     * one.
     */
    @JavascriptInterface
    public String getPerformance() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", intent.getStringExtra(GSBaseWebViewFragment.PARAM_URL));
            json.put("mode", intent.getIntExtra(GSBaseWebViewFragment.PARAM_MODE, -1));
            json.put("loadUrlTime", intent.getLongExtra("loadUrlTime", -1));
            if (sessionClient != null && sessionClient.getSessionData() != null) {
                json.put("session", new JSONObject(sessionClient.getSessionData()));
            }
        } catch (JSONException e) {
            // the values are plain strings and numbers
        }
        return json.toString();
    }
}
