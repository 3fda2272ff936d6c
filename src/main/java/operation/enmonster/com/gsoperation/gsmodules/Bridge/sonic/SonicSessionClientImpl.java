package operation.enmonster.com.gsoperation.gsmodules.Bridge.sonic;

import android.os.Bundle;
import android.webkit.WebView;

import com.tencent.sonic.sdk.SonicSessionClient;

import java.util.HashMap;

import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;

/**
 * Loads what the Sonic session hands over (a URL or the page itself) into the bound WebView.
 */
public class SonicSessionClientImpl extends SonicSessionClient {

    private WebView webView;

    public void bindWebView(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * With the app's default headers, as the screens load pages without Sonic.
     */
    @Override
    public void loadUrl(String url, Bundle extraData) {
        CommonUtil.withDefaultHeaderLoadUrl(webView, url);
    }

    /**
     * WebView cannot take headers with data, so only the page itself is loaded; baseUrl keeps its
     * relative links and history entry.
     */
    @Override
    public void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding,
                                             String historyUrl, HashMap<String, String> headers) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /**
     * The session's outcome as JSON (see SonicSession.getSessionData), or null before a session is
     * bound.
     */
    public String getSessionData() {
        return getSession() == null ? null : getSession().getSessionData();
    }
}
