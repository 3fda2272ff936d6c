/*
 * Hosts a web page in a fragment with a native action bar, a progress bar, a JavaScript bridge and
 * an optional Sonic session that can supply the page and its resources. onCreateView wires the
 * views and chrome client, then runs initSonic, initWebSetting and initWebViewClient in that
 * order, and finally workThread loads URL. Page scripts call the registered handlers Alert, log,
 * NewH5, BackToNativePage and HttpRequest. HttpRequest posts JSON through OkHttpUtils and answers
 * on the same bridge message. URL, Title, mode, isShowHeader, backHome and isCanGoBack are read
 * while the view is built, so they only take effect if set before onCreateView.
 */
package operation.enmonster.com.gsoperation.gsmodules.Bridge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tencent.sonic.sdk.SonicCacheInterceptor;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;
import com.tencent.sonic.sdk.SonicSessionConnection;
import com.tencent.sonic.sdk.SonicSessionConnectionInterceptor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gsmodules.Bridge.sonic.SonicJavaScriptInterface;
import operation.enmonster.com.gsoperation.gsmodules.Bridge.sonic.SonicRuntimeImpl;
import operation.enmonster.com.gsoperation.gsmodules.Bridge.sonic.SonicSessionClientImpl;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.activity.GSMainActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSMainAllDataEntity;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GSBaseWebViewFragment extends BaseFragment {
    public String URL = null;
    public String Title = null;
    /**
     * Set by onReceivedError and cleared at each onPageStarted. While it is true, a progress of
     * 100 falls to the else branch of onProgressChanged and does not run the hiding path there.
     */
    protected boolean hasError = false;
    protected TextView txtAction;
    protected TextView txtTitle;
    protected RelativeLayout btnAction_lay;
    /**
     * Prefix matched case-insensitively in onPageStarted. A matching URL is not loaded and is
     * handed to listener instead.
     */
    protected String callBackUrl;
    protected BridgeWebView webView;
    protected OnCallBackListener listener;
    /**
     * Records the URL from the most recent onReceivedError.
     */
    protected String failUrl;
    protected boolean isShowHeader = true;
    protected RelativeLayout layoutActionBar;
    protected ProgressBar horizontal_progress_native;
    protected ImageView btnActionRight;
    /**
     * Consulted by the home button only when backHome is false, because backHome is checked first.
     */
    protected boolean isCanGoBack;
    protected boolean backHome;
    /**
     * 0 skips Sonic entirely. Any other value, including the default -1, creates a Sonic session.
     * 2 also serves the page from a bundled asset instead of the network.
     */
    protected int mode = -1;
    public static final String PARAM_URL = "param_url";
    public static final String PARAM_MODE = "param_mode";
    private SonicSession sonicSession;
    /**
     * Request code passed when CALL_PHONE permission has to be requested.
     */
    private final static int Feedback = 1;
    /**
     * Non-null only after initSonic created a session. workThread and the "sonic" JavaScript
     * interface take it as given, so it must be set before they run.
     */
    SonicSessionClientImpl sonicSessionClient = null;

    public interface OnCallBackListener {
        void onCallBack(String url);
    }

    /**
     * Relies on the inherited view and on layoutActionBar, which onCreateView looks up before
     * calling this.
     */
    protected void initActionBar() {
        if (!isShowHeader) {
            layoutActionBar.setVisibility(View.GONE);
        } else {
            layoutActionBar.setVisibility(View.VISIBLE);
        }
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtAction = (TextView) view.findViewById(R.id.txtAction);
        btnAction_lay = (RelativeLayout) view.findViewById(R.id.btnAction_lay);
        Log.i("wx", ">>initActionBar>>" + Title);
        if (!CheckUtil.isEmpty(Title)) {
            txtTitle.setText(Title);
        }
        // Decision order is backHome, then isCanGoBack, then finish. With isCanGoBack the web
        // history is tried first, then the fragment back stack, and only when both are empty is
        // the activity finished.
        view.findViewById(R.id.btnHome_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("wx", ">>btnHome_lay>>isCanGoBack>>" + isCanGoBack);
                if (backHome) {
                    Intent intent = new Intent(activity, GSMainActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else if (isCanGoBack) {
                    Log.i("wx", ">>btnHome_lay>>did  isCanGoBack>>");
                    if (!webView.canGoBack()) {
                        if (getFragmentManager().getBackStackEntryCount() > 0) {
                            // The event has ACTION_DOWN and key code -1. The back key code is
                            // passed separately as the first argument to the inherited onKeyDown.
                            KeyEvent ke = new KeyEvent(KeyEvent.ACTION_DOWN, -1);
                            onKeyDown(KeyEvent.KEYCODE_BACK, ke);
                        } else {
                            activity.finish();
                        }
                    } else {
                        webView.goBack();
                    }
                } else {
                    Log.i("wx", ">>btnHome_lay>>did  activity.finish()>>");
                    activity.finish();
                }
            }
        });
    }

    /**
     * The engine is created once per process. isGetInstanceAllowed returns false until
     * createInstance has run, so later fragments reuse the same engine.
     */
    private void initSonic() {
        // init sonic engine if necessary, or maybe u can do this when application created
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);//------------硬件加速
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new SonicRuntimeImpl(MyApplication.getContext()), new SonicConfig.Builder().build());
        }
        Log.i("wx", ">>initSonic>>" + mode);
        // if it's sonic mode , startup sonic session at first time
        if (mode != 0) { // sonic mode
            SonicSessionConfig.Builder sessionConfigBuilder = new SonicSessionConfig.Builder();
            sessionConfigBuilder.setSupportLocalServer(true);

            // if it's offline pkg mode, we need to intercept the session connection
            if (2 == mode) {
                // The cache interceptor returning null means no cached copy is offered. The
                // connection interceptor then replaces the network fetch with
                // OfflinePkgSessionConnection.
                sessionConfigBuilder.setCacheInterceptor(new SonicCacheInterceptor(null) {
                    @Override
                    public String getCacheData(SonicSession session) {
                        return null; // offline pkg does not need cache
                    }
                });

                sessionConfigBuilder.setConnectionInterceptor(new SonicSessionConnectionInterceptor() {
                    @Override
                    public SonicSessionConnection getConnection(SonicSession session, Intent intent) {
                        return new OfflinePkgSessionConnection(activity, session, intent);
                    }
                });
            }

            // The session is keyed by URL. If creation returns null, sonicSessionClient stays
            // null, and workThread falls back to a plain header-decorated load.
            sonicSession = SonicEngine.getInstance().createSession(URL, sessionConfigBuilder.build());
            if (null != sonicSession) {
                sonicSession.bindClient(sonicSessionClient = new SonicSessionClientImpl());
            } else {
                Log.i("SonicSdk", ">>create sonic session fail!>>");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        layoutActionBar = (RelativeLayout) view.findViewById(R.id.layoutActionBar);
        webView = (BridgeWebView) view.findViewById(R.id.webview);
        horizontal_progress_native = (ProgressBar) view.findViewById(R.id.horizontal_progress_native);
        // Moves the bar from its current value up by one, for example 0 to 1, so it shows some
        // progress before the first chrome callback.
        horizontal_progress_native.setProgress(horizontal_progress_native.getProgress() + 1);
        btnActionRight = (ImageView) view.findViewById(R.id.btnActionRight);
        initActionBar();
        // The inherited dialog field is reused by the HttpRequest handler, which shows it before a
        // request and dismisses it on reply.
        dialog = CommonFunction.ShowProgressDialog(getContext());
        //监听下载的过程
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled in the web view. The URL is handed to any app that can
                // view it, and this is skipped if the activity is already finishing.
                if (!activity.isFinishing()) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
        // 添加了webView的加载进度
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Reaching 100 without an error resets and hides the bar. Any other value, or 100
                // after an error, just updates the bar.
                if (newProgress == 100 && !hasError) {
                    Log.i("wx", ">>onProgressChanged>>100>>");
                    horizontal_progress_native.setProgress(0);
                    horizontal_progress_native.setVisibility(View.GONE);
                } else {
                    horizontal_progress_native.setProgress(newProgress);
                    super.onProgressChanged(view, newProgress);
                }
            }

            //显示Web页面的标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.i("wx", ">>onReceivedTitle>>" + title);
                if (CheckUtil.isEmpty(Title) && !CheckUtil.isEmpty(title) &&
                        !title.equals(URL) && !title.startsWith("http:") && !title.startsWith("app.") && !title.startsWith("www.")) {
                    txtTitle.setText(title);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation to every requesting origin. The false third argument means
                // the grant is not remembered.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        // Sonic must run first, because initWebSetting passes sonicSessionClient to the JavaScript
        // interface and workThread checks it.
        initSonic();
        initWebSetting(webView);
        initWebViewClient(webView);
        // With an empty URL nothing is loaded. Content can be loaded later through
        // workThread(String) or workhtmldata.
        if (!CheckUtil.isEmpty(URL)) {
            workThread();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        Log.i("wx", ">>BaseWebViewFragment>>onDestroy>>");
        // Nulling the session after destroy makes onPageFinished and shouldInterceptRequest take
        // their no-Sonic paths for any late callbacks.
        if (null != sonicSession) {
            Log.i("wx", ">>BaseWebViewFragment>>sonicSession.destroy()>>");
            sonicSession.destroy();
            sonicSession = null;
        }
        super.onDestroy();
    }

    public void workhtmldata(String htmldata) {
        try {
            htmldata = new String(htmldata.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        webView.getSettings().setDefaultTextEncodingName("UTF-8");//---------解决乱码问题
        // The charset is given inside the MIME type and as the default text encoding, so non-ASCII
        // HTML is decoded as UTF-8.
        webView.loadData(htmldata, "text/html; charset=UTF-8", null);
    }

    /**
     * On the Sonic path the web view is bound before clientReady, so the session has a view to
     * load into once it is told the client is ready.
     */
    public void workThread() {
        if (null != sonicSessionClient) {
            sonicSessionClient.bindWebView(webView);
            sonicSessionClient.clientReady();
        } else { // default mode
            CommonUtil.withDefaultHeaderLoadUrl(webView, URL);
        }
    }

    /**
     * Loads the given address directly, bypassing Sonic. The parameter shadows the URL field, and
     * the field is left unchanged.
     */
    public void workThread(String URL) {
        CommonUtil.withDefaultHeaderLoadUrl(webView, URL);
    }


    /**
     * 配置参数
     *
     * @param webview
     */
    protected void initWebSetting(WebView webview) {
        WebSettings webSettings = webview.getSettings();
        // The user agent comes from CommonUtil, so the page receives a value that the app
        // controls.
        webSettings.setUserAgentString(CommonUtil.getWebViewDefUserAgent(activity));
        webSettings.setJavaScriptEnabled(true);//支持JavaScript
        webSettings.setAllowContentAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);    //超出范围采取缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setSaveFormData(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(false); //去掉保存密码
        webSettings.setSaveFormData(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setGeolocationEnabled(true);    //启用地理定位

        // setMixedContentMode exists only from Lollipop. Compatibility mode lets an HTTPS page
        // load some HTTP sub-resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//允许加载混合内容
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //删除js holder ,防止js下载恶意代码
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        // The intent passes the page URL, the mode and the load start time in milliseconds to the
        // "sonic" interface. sonicSessionClient may be null here when mode is 0 or session
        // creation failed.
        Intent intent = new Intent();
        intent.putExtra(PARAM_URL, URL);
        intent.putExtra(PARAM_MODE, mode);
        intent.putExtra("loadUrlTime", System.currentTimeMillis());
        webView.addJavascriptInterface(new SonicJavaScriptInterface(sonicSessionClient, intent), "sonic");
    }

    /**
     * The bridge handlers are registered after the client is set. initBaseBridge and initAlert
     * both register on the same webView field.
     */
    protected void initWebViewClient(BridgeWebView webview) {
        new MyWebViewClient(webview, activity);
        webview.setWebViewClient(new MyWebViewClient(webview, activity));
        initBaseBridge();
        initAlert();
    }

    /**
     * Extends the bridge client, adding the progress bar, error tracking, callback URL
     * interception, Sonic resource supply and a phone-call confirmation.
     */
    protected class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView, Context context) {
            super(webView, context);
        }

        private long startLoadTime;

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Loading is stopped and the bar hidden at once, so the progress callbacks do not keep
            // showing activity for a failed page.
            view.stopLoading();
            horizontal_progress_native.setProgress(0);
            horizontal_progress_native.setVisibility(View.GONE);
            hasError = true;
            failUrl = failingUrl;
            Log.i("wx", ">>onReceivedError>>errorCode>>" + errorCode + ">>description>>" + description + ">>failingUrl>>" + failingUrl);
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Cleared on every new page, so a load after a failed one can finish normally.
            hasError = false;
            if (CommonUtil.isDebug) {
                Log.i("wx", ">>onPageStarted>>Url>>" + url);
            }
            if (callBackUrl != null && url.toLowerCase()
                    .startsWith(callBackUrl.toLowerCase())) {
                view.stopLoading();
                if (listener != null) {
                    listener.onCallBack(url);
                }
            }else{
                super.onPageStarted(view, url, favicon);
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i("wx", ">>onPageFinished>>");
            // Tells Sonic the page finished. sonicSession is null in mode 0 or after onDestroy.
            if (null != sonicSession) {
                sonicSession.getSessionClient().pageFinish(url);
            }
            horizontal_progress_native.setProgress(0);
            horizontal_progress_native.setVisibility(View.GONE);
        }


        @Override
        protected void doPhoneCall(final String phone) {
            super.doPhoneCall(phone);
            Log.i("wx", ">>doPhoneCall>>" + phone);
            // Takes the text after the first colon, so "tel:10086" becomes "10086". Without a
            // colon, indexOf gives -1, so the whole string is kept.
            final String strPhone = phone.substring(phone.indexOf(":") + 1, phone.length());
            CommonDialog dialog = new CommonDialog(activity, R.style.dialog, false, "是否呼叫" + strPhone, new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        // The call uses the original URI. If CALL_PHONE is not granted, permission
                        // is requested with code Feedback, and the call is not placed by this
                        // code.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phone));
                        String[] perm = new String[]{Manifest.permission.CALL_PHONE};
                        if (CommonUtil.checkPermissions(activity, perm)) {
                            activity.startActivity(intent);
                        } else {
                            CommonUtil.doAddPerssion(activity, perm, Feedback);
                        }
                    }
                }
            });
            dialog.show();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // The request-object overload delegates to the string overload, so both API levels
            // share one lookup.
            return shouldInterceptRequest(view, request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // With no session, null lets WebView fetch normally. Otherwise Sonic may return its
            // own response, or null to fall through to the network.
            return !(null != sonicSession) ? null : (WebResourceResponse) sonicSession.getSessionClient().requestResource(url);
        }


    }

    /**
     * The payload must hold text, sureTitle and cancelTitle. If any key is missing, getString
     * throws, the error is logged, and no dialog or reply follows. A cancel button is shown only
     * when cancelTitle is not empty.
     */
    protected void initAlert() {
        webView.registerHandler("Alert", new BridgeHandler() {
            @Override
            public void handler(String data, final Message message) {
                try {
                    JSONObject jobj = new JSONObject(data);
                    String content = jobj.getString("text");
                    String sureTitle = jobj.getString("sureTitle");
                    String cancelTitle = jobj.getString("cancelTitle");
                    CommonDialog dialog = new CommonDialog(activity, R.style.dialog, content, cancelTitle,
                            sureTitle, !CheckUtil.isEmpty(cancelTitle), new CommonDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            String strAction;
                            if (confirm) {
                                strAction = "1";
                            } else {
                                strAction = "0";
                            }
                            // Produces {index:"1"} for confirm and {index:"0"} for cancel. The
                            // org.json parser accepts the unquoted key.
                            String strJson = "{index:" + "\"" + strAction + "\"" + "}";
                            try {
                                JSONObject jsonObject = new JSONObject(strJson);
                                message.setResponseData(jsonObject);
                                webView.sendMessage(message);
                            } catch (JSONException e) {
                                Log.i("wx", ">>JSONException>>" + e.toString());
                            }
                        }
                    });
                    dialog.show();
                } catch (JSONException e1) {
                    Log.i("wx", e1.toString());
                }
            }
        });
    }

    /**
     * 获取webview返回的参数
     */
    private void initBaseBridge() {
        // Writes page log text to the native log and sends no reply.
        webView.registerHandler("log", new BridgeHandler() {
            @Override
            public void handler(String data, Message message) {
                Log.i("wx", ">>H5Log>>" + data);
            }
        });

        webView.registerHandler("NewH5", new BridgeHandler() {

            @Override
            public void handler(String data, Message message) {
                Log.i("wx", ">>H5data>>did NewH5 handler>>" + data);
                try {
                    JSONObject jobj = new JSONObject(data);
                    String url = jobj.getString("url");
                    if (!CheckUtil.isEmpty(url)) {
                        // The address is passed through OkHttpUtils.getH5Url and loaded in this
                        // same web view, outside Sonic.
                        webView.loadUrl(OkHttpUtils.getH5Url(url));
                    }
                } catch (JSONException e) {
                    Log.i("wx", e.toString());
                }

            }

        });

        webView.registerHandler("BackToNativePage", new BridgeHandler() {
            @Override
            public void handler(String data, Message message) {
                Log.i("wx", ">>H5data>>did BackToNativePage handler>>" + data);
                try {
                    JSONObject jobj = new JSONObject(data);
                    String key = jobj.getString("page");
                    if (!CheckUtil.isEmpty(key)) {
                        Intent intent = null;
                        // Only "home" maps to a page, and other keys are ignored. The current
                        // activity stays open after starting the main one.
                        if (key.equals("home")) {
                            intent = new Intent(activity, GSMainActivity.class);
                        }
                        if (intent != null) {
                            activity.startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    Log.i("wx", e.toString());
                }
            }

        });

        // ajax 请求H5paramsMap
        webView.registerHandler("HttpRequest", new BridgeHandler() {
            @Override
            public void handler(String data, final Message message) {
                Log.i("wx", ">>HttpRequest>>" + data);
                // The message is passed on so the reply from the HTTP call can be sent back to the
                // same page request.
                doesH5Request(data, message);
            }
        });
    }

    /**
     * Expects {"url":..., "data":{...}}. Gson parses data into a Map, where JSON numbers become
     * Double, so 1 is posted as 1.0. If data is missing, the JSONException leaves paramsMap as the
     * empty map built above, which the check below rejects.
     */
    private void doesH5Request(String requestEntity, final Message message) {
        String url = "";
        Map<String, Object> paramsMap = new HashMap<>();
        final Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        final Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        try {
            JSONObject jobj = new JSONObject(requestEntity);
            if (jobj.isNull("url")) {
                url = "";
            } else {
                url = jobj.getString("url");
            }
            paramsMap = gson.fromJson(jobj.get("data").toString(), type);
        } catch (JSONException e1) {
            Log.i("wx", e1.toString());
        }
        final Map<String, Object> responseMap = new HashMap<>();
        // A request needs both a URL and at least one parameter. Otherwise only a toast appears,
        // and the message gets no response.
        if (!CheckUtil.isEmpty(url) && paramsMap != null && !paramsMap.isEmpty()) {
            OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, url, new GenericsCallback<String>(new JsonGenericsSerializator()) {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    // Shows the shared dialog only if it is not already visible and the activity
                    // is still alive.
                    if (dialog != null && !dialog.isShowing() && activity != null && !activity.isFinishing()) {
                        dialog.show();
                    }
                }

                @Override
                public void onResponse(String jsonObject, int id) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Map<String, Object> map = new HashMap<>();
                    // The response body is parsed into the same Map type and placed under
                    // "response", next to success true and the callback's message.
                    map = gson.fromJson(jsonObject, type);
                    responseMap.put("success", true);
                    responseMap.put("errorMessage", getResponseMsg());
                    responseMap.put("response", map);
                    sendH5Response(gson, responseMap, message);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Failure replies have the same shape, with success false, the exception text,
                    // and an empty string as the response.
                    responseMap.put("success", false);
                    responseMap.put("errorMessage", e.toString());
                    responseMap.put("response", "");
                    sendH5Response(gson, responseMap, message);
                }
            });
        } else {
            ToastUtils.showMsg(getContext(), "参数不可为空");
        }

    }

    /**
     * The Map is serialized with Gson, re-parsed into an org.json object for the bridge, and sent
     * as the reply to the message the page sent.
     */
    public void sendH5Response(Gson gson, Map<String, Object> responseMap, Message message) {
        try {
            JSONObject json = new JSONObject(gson.toJson(responseMap));
            Log.i("wx", ">>H5responseMap>>" + json);
            message.setResponseData(json);
            webView.sendMessage(message);
        } catch (JSONException e) {
            Log.i("wx", ">>JSONException>>" + e.toString());
        }
    }


    /**
     * A session connection that serves one bundled asset in place of the network. The context is
     * held weakly, so the connection does not keep the activity alive.
     */
    private static class OfflinePkgSessionConnection extends SonicSessionConnection {

        private final WeakReference<Context> context;

        public OfflinePkgSessionConnection(Context context, SonicSession session, Intent intent) {
            super(session, intent);
            this.context = new WeakReference<>(context);
        }

        @Override
        protected int internalConnect() {
            // Returns 0 once the asset stream is open. It returns -1 if the context has been
            // collected or the asset cannot be opened. responseStream is the inherited field that
            // the getter and disconnect use.
            Context ctx = context.get();
            if (null != ctx) {
                try {
                    InputStream offlineHtmlInputStream = ctx.getAssets().open("sonic-demo-index.html");
                    responseStream = new BufferedInputStream(offlineHtmlInputStream);
                    return 0;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            return -1;
        }

        @Override
        protected BufferedInputStream internalGetResponseStream() {
            return responseStream;
        }

        @Override
        public void disconnect() {
            // Closes the stream only if internalConnect opened one. A close failure is printed and
            // ignored.
            if (null != responseStream) {
                try {
                    responseStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The asset connection always reports success with status 200, no header fields, and an
         * empty value for any header name.
         */
        @Override
        public int getResponseCode() {
            return 200;
        }

        @Override
        public Map<String, List<String>> getResponseHeaderFields() {
            return new HashMap<>(0);
        }

        @Override
        public String getResponseHeaderField(String name) {
            return "";
        }
    }

}
