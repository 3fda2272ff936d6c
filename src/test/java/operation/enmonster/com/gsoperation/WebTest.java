/*
 * Drives the app's web page, bridge, push, chat and debug screens end to end through AppDriver,
 * with a fresh Backend per test whose recorded requests and data the assertions read back. Bridge
 * traffic is simulated in two halves: send() plays the page's side by feeding gs-bridge URLs to
 * the WebViewClient, and answer() parses the reply the bridge evaluates as JavaScript.
 * openNotification() builds the push broadcast the app receives, after draining earlier started
 * services so each test sees only what that push caused. Static flags and server URLs that the
 * debug tests change are shared process-wide, so tearDown and the server-switch test put them
 * back.
 */
package operation.enmonster.com.gsoperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import com.fatangare.logcatviewer.utils.LogcatViewer;

import cn.udesk.UdeskChatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cn.jpush.android.service.PushService;
import operation.enmonster.com.gsoperation.gscommon.debug.GSDebugActivity;
import operation.enmonster.com.gsoperation.gscommon.debug.GSDebugLoggerUtil;
import operation.enmonster.com.gsoperation.gscommon.debug.GSLoggerActivity;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gsmodules.Bridge.BridgeWebView;
import operation.enmonster.com.gsoperation.gsmodules.Bridge.GSWebViewActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.GSDetailContractActivity;
import operation.enmonster.com.gsoperation.gsmodules.gslogin.activity.GSLoginActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.activity.GSMainActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.GSDetailKaReportActivity;
import operation.enmonster.com.gsoperation.gsmodules.jpush.GSPushProcessActivity;
import operation.enmonster.com.gsoperation.gsmodules.zxing.activity.CaptureActivity;
import standin.Backend;

/**
 * Web pages and their gs-bridge, push notifications, the support chat, the debug screen and the
 * request log, each from the app's start. Under Robolectric the WebView runs no script: a test
 * hands the WebViewClient the gs-bridge:// URLs the page's bridge.js would load, and reads what
 * the bridge sends back from the WebView's last evaluated JavaScript.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    /**
     * Address the help page is expected to load; page() checks the WebView's last loaded URL
     * against it, and a NewH5 path such as "/#/qa/detail" resolves against the same "/mnt/" base.
     */
    private static final String HELP_URL = "http://resource.operations.example/mnt/#/qa";
    /**
     * Set anew before each test; tests read its fixture data, its url() and the last request it
     * recorded for a path.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // Runs before each test, so no recorded request from an earlier test is visible through
        // backend.last().
        backend = AppDriver.boot();
    }

    @After
    public void tearDown() {
        // Static fields outlive the test instance, so flags that the debug screen test flips are
        // reset here to the build default and to off, keeping them from carrying into the next
        // test.
        CommonUtil.isDebug = BuildConfig.ENABLE_DEBUG;
        CommonUtil.showLog = false;
        GSDebugLoggerUtil.enablelog = false;
        // Closes the floating logcat window in case a test left the log switched on.
        LogcatViewer.closeLogcatLoggerView(null);
    }

    // Job 1: the help page loads through the Sonic session from the stand-in; Back steps back in
    // the page, then leaves.
    @Test
    public void helpPageLoadsThroughSonicAndBackStepsThenLeaves() throws IOException {
        GSWebViewActivity web = openHelp();
        assertEquals("使用帮助", ((TextView) web.findViewById(R.id.txtTitle)).getText().toString());
        BridgeWebView view = web.findViewById(R.id.webview);
        // page() returns the HTML whichever way the Sonic session handed it to the WebView; both
        // question titles must be in it.
        String html = page(view);
        assertTrue(html, html.contains("柜机离线怎么办？") && html.contains("订单归还后仍在计费？"));
        // backend.last("/mnt/") is the last request recorded for that path; its host shows the
        // page was fetched from the resource host.
        assertEquals("resource.operations.example", backend.last("/mnt/").host);

        // The page moves to a question in its own router, then the user presses Back twice.
        ShadowWebView shadow = shadowOf(view);
        // The shadow history starts empty because no real navigation happens; two entries make
        // canGoBack true, so the first Back calls goBack once instead of finishing the activity.
        shadow.pushEntryToHistory(HELP_URL);
        shadow.pushEntryToHistory(HELP_URL + "/2");
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
        // The home button in the title bar is what leaves the page: after it the activity is
        // finishing.
        AppDriver.click(web, R.id.btnHome_lay);
        assertTrue(web.isFinishing());
    }

    // Job 2: the page's messages reach their handlers; HttpRequest, Alert and Scan answer the page.
    @Test
    public void pageMessagesReachTheirHandlersAndTheAnswersGoBack() throws JSONException {
        GSWebViewActivity web = openHelp();
        BridgeWebView view = web.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(view);
        // The __BRIDGE_LOADED__ signal makes the bridge inject its JavaScript through
        // loadUrl("javascript:..."), which must expose _handleMessageFromNative for answers to
        // reach the page.
        shadow.getWebViewClient().shouldOverrideUrlLoading(view, "gs-bridge://__BRIDGE_LOADED__");
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:(function () {"));
        assertTrue(shadow.getLastLoadedUrl().contains("_handleMessageFromNative: _handleMessageFromNative"));

        // cb_1 ties the answer to this request; the backend serves two questions for searchKey 归还.
        send(view, "HttpRequest", "{\"url\":\"/mnt/h5/qa/list\",\"data\":{\"page\":\"qa\",\"searchKey\":\"归还\"}}", "cb_1");
        JSONObject answer = answer(view, "cb_1");
        assertTrue(answer.getBoolean("success"));
        JSONArray model = answer.getJSONObject("response").getJSONArray("model");
        assertEquals(2, model.length());
        assertEquals("用户无法归还充电宝？", model.getJSONObject(0).getString("question"));
        assertEquals("归还", backend.last("/mnt/h5/qa/list").str("searchKey"));
        // The request forwarded by the bridge carries both the page's searchKey and the signed-in
        // token in X-APP-TOKEN.
        assertEquals(GSTokenEntity.getInstance().getToken(), backend.last("/mnt/h5/qa/list").header("X-APP-TOKEN"));

        // An empty callbackId leaves the key out of the message, so no answer is expected; the
        // bridge loads the relative path against the help page's "/mnt/" base.
        send(view, "NewH5", "{\"url\":\"/#/qa/detail\"}", "");
        assertEquals("http://resource.operations.example/mnt/#/qa/detail", shadow.getLastLoadedUrl());

        send(view, "Alert", "{\"text\":\"确定离开本页吗\",\"sureTitle\":\"离开\",\"cancelTitle\":\"留下\"}", "cb_2");
        // Alert shows a native dialog with the page's text and button titles; choosing the sure
        // title 离开 answers the page with index "1".
        Dialog alert = AppDriver.latestDialog();
        assertTrue(AppDriver.texts(alert.getWindow().getDecorView()).contains("确定离开本页吗"));
        AppDriver.clickText(alert.getWindow().getDecorView(), "离开");
        assertEquals("1", answer(view, "cb_2").getString("index"));

        send(view, "Scan", "{}", "cb_3");
        // Scan starts CaptureActivity for a result, marked as coming from the web view.
        ShadowActivity.IntentForResult scan = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(CaptureActivity.ACTION_FROM_WEBVIEW, scan.intent.getStringExtra(CaptureActivity.INTENT_PARAMS_actionFromType));
        String mac = backend.data.getAsJsonArray("devices").get(0).getAsJsonObject().get("mac").getAsString();
        shadowOf(web).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(CaptureActivity.INTENT_RESULT_qrcode, "https://d.example/q/" + mac));
        assertEquals(mac, answer(view, "cb_3").getString("mac_address"));
    }

    // The bridge's rules and error paths: an unknown name, HttpRequest without data or to a path
    // the backend does not serve, BackToNativePage home and another page.
    @Test
    public void bridgeRulesAndErrorPaths() throws JSONException {
        GSWebViewActivity web = openHelp();
        BridgeWebView view = web.findViewById(R.id.webview);
        // An unknown handler name gets no reply at all: nothing has been evaluated in the WebView.
        send(view, "NoSuchHandler", "{\"a\":1}", "cb_1");
        assertNull(shadowOf(view).getLastEvaluatedJavascript());

        // Empty data is rejected before any network call: a toast appears and the backend records
        // no request.
        send(view, "HttpRequest", "{\"url\":\"/mnt/h5/qa/list\",\"data\":{}}", "cb_2");
        assertEquals("参数不可为空", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("/mnt/h5/qa/list"));

        // A path the backend does not serve still answers the page, with success false and the
        // HTTP 404 in errorMessage.
        send(view, "HttpRequest", "{\"url\":\"/mnt/h5/none\",\"data\":{\"page\":\"qa\"}}", "cb_3");
        JSONObject failed = answer(view, "cb_3");
        assertFalse(failed.getBoolean("success"));
        assertTrue(failed.getString("errorMessage"), failed.getString("errorMessage").contains("404"));

        // Only page "home" starts a screen; "report" starts nothing.
        send(view, "BackToNativePage", "{\"page\":\"report\"}", "");
        assertNull(shadowOf(web).getNextStartedActivity());
        send(view, "BackToNativePage", "{\"page\":\"home\"}", "");
        assertEquals(GSMainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    // Job 4: an opened notification of a KA report opens its detail, and the push screen closes.
    @Test
    public void openedReportNotificationOpensTheReportDetail() {
        GSMainActivity main = AppDriver.signIn(backend);
        // The extra's url carries id=3101 and type=1; the push screen opens the KA report detail
        // with that id.
        openNotification(main, "{\"url\":\"https://m.example/ka/detail?id=3101&type=1\"}");
        // openNotification drained earlier services, so this is the one started because of this
        // push.
        assertEquals(PushService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        GSPushProcessActivity push = AppDriver.next(main, GSPushProcessActivity.class);
        Intent detail = shadowOf(push).getNextStartedActivity();
        assertEquals(GSDetailKaReportActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3101", detail.getStringExtra(GSDetailKaReportActivity.INTENT_PARAMS_REPORTID));
        assertTrue(push.isFinishing());
    }

    // Push extras: type 2 opens the contract detail, an extra without url the main screen, another
    // type or malformed JSON nothing.
    @Test
    public void pushExtrasRouteByType() {
        GSMainActivity main = AppDriver.signIn(backend);
        // type=2 with id=4102 routes to the contract detail instead, with the id passed the same
        // way.
        openNotification(main, "{\"url\":\"https://m.example/ka/detail?id=4102&type=2\"}");
        Intent detail = shadowOf(AppDriver.next(main, GSPushProcessActivity.class)).getNextStartedActivity();
        assertEquals(GSDetailContractActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4102", detail.getStringExtra(GSDetailContractActivity.INTENT_PARAMS_REPORTID));

        // An extra with no url opens the main screen.
        openNotification(main, "{\"msg\":\"今日任务已更新\"}");
        Intent other = shadowOf(AppDriver.next(main, GSPushProcessActivity.class)).getNextStartedActivity();
        assertEquals(GSMainActivity.class.getName(), other.getComponent().getClassName());

        // An unknown type starts nothing but still closes the push screen.
        openNotification(main, "{\"url\":\"https://m.example/ka/detail?id=5&type=3\"}");
        GSPushProcessActivity push = AppDriver.next(main, GSPushProcessActivity.class);
        assertNull(shadowOf(push).getNextStartedActivity());
        assertTrue(push.isFinishing());

        // Truncated JSON cannot be parsed; the push screen starts nothing and closes.
        openNotification(main, "{\"url\":");
        GSPushProcessActivity malformed = AppDriver.next(main, GSPushProcessActivity.class);
        assertNull(shadowOf(malformed).getNextStartedActivity());
        assertTrue(malformed.isFinishing());
    }

    // Job 5: Mine's 在线客服 opens the chat with the signed-in user's fields.
    @Test
    public void chatOpensWithTheUsersFields() {
        GSMainActivity main = AppDriver.signIn(backend);
        // The Mine tab has to be shown before its 在线客服 row can be clicked.
        AppDriver.click(main, R.id.ll_mine);
        AppDriver.click(main, R.id.rl_im);
        UdeskChatActivity chat = AppDriver.next(main, UdeskChatActivity.class);
        // All shown texts joined in one string, so a failed assertion prints everything the chat
        // screen displays.
        String shown = String.join("\n", AppDriver.texts(chat.getWindow().getDecorView()));
        assertTrue(shown, shown.contains("在线客服") && shown.contains("姓名：王运维") && shown.contains("手机：" + AppDriver.PHONE));
        assertTrue(shown, shown.contains("描述：运维主管") && shown.contains("TextField_26458：10086"));
    }

    // Job 6: the avatar tapped five times opens the debug screen: version, flags, server switch.
    @Test
    public void debugScreenShowsVersionSwitchesFlagsAndServer() {
        GSMainActivity main = AppDriver.signIn(backend);
        AppDriver.click(main, R.id.ll_mine);
        // The avatar opens the debug screen only after five taps.
        for (int i = 0; i < 5; i++) {
            AppDriver.click(main, R.id.user_photo);
        }
        GSDebugActivity debug = AppDriver.next(main, GSDebugActivity.class);
        View root = debug.getWindow().getDecorView();
        assertTrue(AppDriver.texts(root).containsAll(java.util.Arrays.asList("版本：1.5.7", "版本号：157", "渠道号：official")));

        // Switching the log on sets showLog and adds the floating logcat window; switching it off
        // clears both.
        AppDriver.click(debug, R.id.iv_switchLog);
        assertTrue(CommonUtil.showLog);
        assertNotNull(floatingLog(debug));
        AppDriver.click(debug, R.id.iv_switchLog);
        assertFalse(CommonUtil.showLog);
        assertNull(floatingLog(debug));
        // tearDown restores isDebug, since this click leaves it false.
        AppDriver.click(debug, R.id.iv_switchDebug);
        assertFalse(CommonUtil.isDebug);

        AppDriver.click(debug, R.id.rl_switchServer);
        ListView hosts = ((AlertDialog) AppDriver.latestDialog()).getListView();
        // The host list is clicked at item 0 through its adapter's view; idling the main looper
        // runs the work posted by the click before the URLs are checked.
        hosts.performItemClick(hosts.getAdapter().getView(0, null, hosts), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://qa.gateway.example", OkHttpUtils.URL);
        assertEquals("https://qa.tracking.example/log/info", OkHttpUtils.mURL);
        assertTrue(AppDriver.texts(root).contains("当前服务器地址：https://qa.gateway.example"));
        // Changing server drops the token and sends the user to the login screen.
        assertNull(GSTokenEntity.getInstance());
        AppDriver.next(debug, GSLoginActivity.class);
        // back to the stand-in
        OkHttpUtils.URL = backend.url();
        OkHttpUtils.mURL = backend.url() + "/log/info";
    }

    // Job 7: tv_server opens the debug screen, whose rl_log lists the requests kept, and clears them.
    @Test
    public void requestLogListsTheKeptRequests() {
        GSMainActivity main = AppDriver.signIn(backend);
        // tv_server is a second way into the debug screen, without the five avatar taps.
        AppDriver.click(main, R.id.tv_server);
        GSDebugActivity debug = AppDriver.next(main, GSDebugActivity.class);
        AppDriver.click(debug, R.id.rl_log);
        // Lets pending work finish so the logger screen has loaded its text before it is read.
        AppDriver.settle();
        GSLoggerActivity logger = AppDriver.next(debug, GSLoggerActivity.class);
        WebView view = logger.findViewById(R.id.logger_webView);
        String log = shadowOf(view).getLastLoadDataWithBaseURL().data;
        // Each kept request is listed with its full URL in brackets; sign-in's login and
        // bind-phone calls and the returned token are all in the log.
        assertTrue(log, log.contains("[" + backend.url() + "/aps/login/on]"));
        assertTrue(log, log.contains(GSTokenEntity.getInstance().getToken()));
        assertTrue(log, log.contains("[" + backend.url() + "/mnt/v2/message-push/bind-phone]"));

        // The clear button sits inside the logger_action layout and is driven with a DOWN then UP
        // touch pair dispatched straight to the view, followed by 确定 in the confirm dialog.
        View clear = logger.findViewById(R.id.logger_action).findViewById(R.id.btnAction_lay);
        clear.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        clear.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AppDriver.clickText(AppDriver.latestDialog().getWindow().getDecorView(), "确定");
        // After confirming, both the shown log and the stored request log are empty.
        assertEquals("", shadowOf(view).getLastLoadDataWithBaseURL().data);
        assertEquals("", GSDebugLoggerUtil.readHttpRequestLog());
    }

    /**
     * Each web test starts signed in on the main screen and reaches the help page from its help
     * entry.
     */
    private GSWebViewActivity openHelp() {
        GSMainActivity main = AppDriver.signIn(backend);
        AppDriver.click(main, R.id.ll_help);
        return AppDriver.next(main, GSWebViewActivity.class);
    }

    /** The page as the WebView gets it: handed over by the Sonic session, or asked of it. */
    private static String page(BridgeWebView view) throws IOException {
        // Two ways the page can reach the WebView: data handed over with loadDataWithBaseURL is
        // returned as is; otherwise the WebView must have been pointed at HELP_URL and the
        // client's shouldInterceptRequest must serve it.
        ShadowWebView shadow = shadowOf(view);
        if (shadow.getLastLoadDataWithBaseURL() != null) {
            return shadow.getLastLoadDataWithBaseURL().data;
        }
        assertEquals(HELP_URL, shadow.getLastLoadedUrl());
        WebResourceResponse response = shadow.getWebViewClient().shouldInterceptRequest(view, HELP_URL);
        assertNotNull("the Sonic session did not serve the page", response);
        InputStream in = response.getData();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at end of stream, ending the loop; the bytes are then decoded as UTF-8.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** What bridge.js does for JSBridge.callHandler(name, data, callback): signal, then hand over the queue. */
    private static void send(BridgeWebView view, String handlerName, String data, String callbackId) {
        // Two steps, as in bridge.js: the queue signal makes the bridge load
        // JSBridge._fetchQueue(), then the queue's contents come back in a return URL.
        ShadowWebView shadow = shadowOf(view);
        shadow.getWebViewClient().shouldOverrideUrlLoading(view, "gs-bridge://__GS_QUEUE_MESSAGE__");
        assertEquals("javascript:JSBridge._fetchQueue()", shadow.getLastLoadedUrl());
        // A one-message queue; send(view, "Scan", "{}", "cb_3") builds
        // [{"handlerName":"Scan","data":{},"callbackId":"cb_3"}], and an empty callbackId leaves
        // that key out.
        String queue = "[{\"handlerName\":\"" + handlerName + "\",\"data\":" + data
                + (callbackId.isEmpty() ? "" : ",\"callbackId\":\"" + callbackId + "\"") + "}]";
        try {
            shadow.getWebViewClient().shouldOverrideUrlLoading(view,
                    "gs-bridge://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8").replace("+", "%20"));
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is reached only on a broken runtime.
            throw new AssertionError(e);
        }
        // Runs the work the bridge posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The responseData the bridge hands to the page's callback callbackId. */
    private static JSONObject answer(BridgeWebView view, String callbackId) throws JSONException {
        ShadowWebView shadow = shadowOf(view);
        // HTTP answers can arrive after send() returns, so this waits until the last evaluated
        // script carries this callback's responseId.
        AppDriver.waitUntil(() -> shadow.getLastEvaluatedJavascript() != null
                && shadow.getLastEvaluatedJavascript().contains("\"responseId\":\"" + callbackId + "\""));
        String script = shadow.getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("JSBridge._handleMessageFromNative("));
        // Takes the text between the first '(' and the last ')'; for
        // JSBridge._handleMessageFromNative({"responseId":"cb_2","responseData":{"index":"1"}})
        // that yields {"index":"1"}.
        return new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'))).getJSONObject("responseData");
    }

    /** JPush's broadcast for a notification the user opened, with its extra JSON. */
    private static void openNotification(Activity current, String extra) {
        // Each call removes one started service; draining them lets a caller's next
        // getNextStartedService see only one this push started.
        while (shadowOf(app()).getNextStartedService() != null) {
            // services started before this push
        }
        // The action and extra keys are JPush's for an opened notification; the package category
        // lets the app's receiver match it.
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        intent.addCategory(app().getPackageName());
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        intent.putExtra("cn.jpush.android.ALERT", "您有一条新消息");
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        current.sendBroadcast(intent);
        // Runs the receiver and the activity start it causes before the caller looks at started
        // activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The logcat viewer's floating window over the activity, or null. */
    private static View floatingLog(Activity activity) {
        // Floating windows are added straight to the window manager, so its shadow's views are
        // searched for the one carrying the logcat viewer's title text.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View view : windows.getViews()) {
            if (AppDriver.viewWithText(view, "日志 (点此关闭)") != null) {
                return view;
            }
        }
        return null;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
