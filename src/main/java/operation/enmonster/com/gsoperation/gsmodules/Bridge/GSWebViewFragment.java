/*
 * A web page screen that exposes "Scan" and "CreateOrder" bridge calls to its page and sends a
 * scanned MAC address back to the page. The Scan handler saves the page's response id and opens
 * CaptureActivity; getBackMac later answers that saved id with a JSON body. The two getInstance
 * factories set the base class's navigation flags, and onKeyDown reads those flags to pick how the
 * back key leaves the screen.
 */
package operation.enmonster.com.gsoperation.gsmodules.Bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.activity.GSMainActivity;
import operation.enmonster.com.gsoperation.gsmodules.zxing.activity.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GSWebViewFragment extends GSBaseWebViewFragment {


    private String refer_page_id;
    private String refer_page_name;
    private String chargeMac;
    /**
     * Response id of the latest Scan call from the page; getBackMac replies to it, and it stays
     * null until the page has sent a Scan call.
     */
    private String ScanResponseId;
    /**
     * Response id of the latest CreateOrder call; it is stored but no reply is sent in this class.
     */
    private String CreateOrderResponseId;
    /**
     * Extra key that the back-key path sets to true when neither backHome nor isCanGoBack is set.
     */
    public static final String INTENT_PARAMETER_Result = "Result";
    private String devicesMac;

    /**
     * Fixed navigation defaults: back through history allowed, no jump to the main screen, header
     * shown, and the caller's mode; callBackUrl and listener stay unset.
     */
    public static GSWebViewFragment getInstance(String URL, String Title, int mode) {
        GSWebViewFragment fragment = new GSWebViewFragment();
        fragment.URL = URL;
        fragment.Title = Title;
        fragment.isCanGoBack = true;
        fragment.backHome = false;
        fragment.isShowHeader = true;
        fragment.mode = mode;
        return fragment;
    }

    /**
     * The caller picks every flag and may pass a callback URL and listener; mode keeps the base
     * class's default.
     */
    public static GSWebViewFragment getInstance(String URL, String Title, String callBackUrl, OnCallBackListener listener, boolean isCanGoback, boolean backHome, boolean isShowHeader) {
        GSWebViewFragment fragment = new GSWebViewFragment();
        fragment.URL = URL;
        fragment.Title = Title;
        fragment.callBackUrl = callBackUrl;
        fragment.listener = listener;
        fragment.isCanGoBack = isCanGoback;
        fragment.backHome = backHome;
        fragment.isShowHeader = isShowHeader;
        return fragment;
    }

    public void setRefIdName(String rif_id, String ref_name) {
        refer_page_id = rif_id;
        refer_page_name = ref_name;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_webview, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView because it uses webView, which this class never assigns.
        initBridgeControl();
        return view;
    }

    private void initBridgeControl() {
        webView.registerHandler("Scan", new BridgeHandler() {

            @Override
            public void handler(String data, Message message) {
                // Saved so that getBackMac can address its reply to this exact call.
                ScanResponseId = message.getResponseId();
                Intent intent = new Intent(activity, CaptureActivity.class);
                intent.putExtra("ActionFromType", "webview");
                GSWebViewActivity webViewActivity = (GSWebViewActivity) activity;
                // Request code 120 is the value a result handler has to match for this scan.
                startActivityForResult(intent, 120);
            }

        });
        webView.registerHandler("CreateOrder", new BridgeHandler() {
            @Override
            public void handler(String data, Message message) {
                Log.i("fxg", "CreateOrder data:" + data);
                // Only logs the payload and keeps the id; the page gets no answer from here.
                CreateOrderResponseId = message.getResponseId();
            }
        });
    }


    /**
     * Sends the reply {"mac_address": mac} to the saved Scan id, so passing "AA:BB" yields
     * {"mac_address":"AA:BB"}; a JSONException is only logged and the message still goes out.
     */
    public void getBackMac(String mac) {
        chargeMac = mac;
        Message message = new Message(ScanResponseId, "Scan");
        try {
            JSONObject testJson = new JSONObject();
            testJson.put("mac_address", chargeMac);
            Log.i("wx", ">>testJson>>" + testJson);
            message.setResponseData(testJson);
        } catch (JSONException e) {
            Log.i("wx", e.toString());

        }
        webView.sendMessage(message);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean back = true;
        switch (keyCode) {
            // Checks run in order: backHome first, then isCanGoBack, then the result branch.
            case KeyEvent.KEYCODE_BACK:
                if (back) {
                    if (backHome) {
                        Intent intent = new Intent(activity, GSMainActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    } else if (isCanGoBack) {
                        // Web history goes first, then the fragment back stack, and the activity
                        // closes only when both are empty.
                        if (!webView.canGoBack()) {
                            if (getFragmentManager().getBackStackEntryCount() > 0) {
                                getFragmentManager().popBackStack();
                            } else {
                                activity.finish();
                            }

                        } else {
                            webView.goBack();
                        }
                    } else {
                        // With neither flag set, the host returns RESULT_OK with Result=true to
                        // its caller and closes.
                        Intent intent = new Intent();
                        intent.putExtra(INTENT_PARAMETER_Result, true);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                    // The back key counts as handled on every path; other keys return false so the
                    // host deals with them.
                    return true;
                }
                return back;
            default:
                return false;
        }

    }


}
