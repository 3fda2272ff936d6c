/*
 * Supplies Sonic's runtime hooks from the app's side: the user agent, cookies read from and
 * written to the WebView's CookieManager, a cache folder under the app cache, log routing and the
 * WebResourceResponse objects for pages Sonic serves. Sonic calls these methods; nothing here
 * keeps state beyond the inherited context.
 */
package operation.enmonster.com.gsoperation.gsmodules.Bridge.sonic;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import com.tencent.sonic.sdk.SonicRuntime;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;

/**
 * The app's side of the Sonic engine: the WebView's user agent and cookies, the cache folder and
 * the app's log.
 */
public class SonicRuntimeImpl extends SonicRuntime {

    public SonicRuntimeImpl(Context context) {
        super(context);
    }

    /**
     * The same user agent the web screens give their WebView, so a preloaded page matches.
     */
    @Override
    public String getUserAgent() {
        return CommonUtil.getWebViewDefUserAgent(context);
    }

    @Override
    public String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    @Override
    public boolean setCookie(String url, List<String> cookies) {
        // A null or empty list is reported as not set, and the CookieManager is left untouched.
        if (cookies == null || cookies.isEmpty()) {
            return false;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Each cookie string is written separately under the same url.
        for (String cookie : cookies) {
            cookieManager.setCookie(url, cookie);
        }
        return true;
    }

    @Override
    public File getSonicCacheDir() {
        File dir = new File(context.getCacheDir(), "sonic");
        // mkdirs runs only when the folder is missing; if creating it fails, null is returned, so
        // Sonic gets no cache folder rather than one that does not exist.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    @Override
    public void log(String tag, int level, String message) {
        // Sonic's levels are android.util.Log's constants; ERROR, WARN and INFO go to the matching
        // app log call, and every other level, such as DEBUG or VERBOSE, goes to Log.d.
        switch (level) {
            case android.util.Log.ERROR:
                Log.e(tag, message);
                break;
            case android.util.Log.WARN:
                Log.w(tag, message);
                break;
            case android.util.Log.INFO:
                Log.i(tag, message);
                break;
            default:
                Log.d(tag, message);
                break;
        }
    }

    @Override
    public Object createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers) {
        WebResourceResponse response = new WebResourceResponse(mimeType, encoding, data);
        // setResponseHeaders exists only from API 21, so older devices get the response without
        // headers; a null or empty map is skipped too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && headers != null && !headers.isEmpty()) {
            response.setResponseHeaders(headers);
        }
        return response;
    }
}
