/*
 * A web page screen for choosing a place: the page reports the chosen location through a
 * "getLocation" bridge call, and the header button hands it to the calling activity. The handler
 * parses the JSON into H5LocationEntity with Gson and keeps it in a field. The button shows a
 * toast while nothing has arrived, and otherwise sets result code 67 with the entity and finishes.
 * The handler is registered in initWebViewClient, after the base setup has run.
 */
package operation.enmonster.com.gsoperation.gsmodules.Bridge.action.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gsmodules.Bridge.BridgeHandler;
import operation.enmonster.com.gsoperation.gsmodules.Bridge.BridgeWebView;
import operation.enmonster.com.gsoperation.gsmodules.Bridge.GSBaseWebViewFragment;
import operation.enmonster.com.gsoperation.gsmodules.Bridge.Message;
import operation.enmonster.com.gsoperation.gsmodules.Bridge.action.bean.H5LocationEntity;

public class GSLocationFragment extends GSBaseWebViewFragment {
    /**
     * Uses the same fixed navigation defaults as the plain web view factory.
     */
    public static GSLocationFragment getInstance(String URL, String Title, int mode) {
        GSLocationFragment fragment = new GSLocationFragment();
        fragment.URL = URL;
        fragment.Title = Title;
        fragment.isCanGoBack = true;
        fragment.backHome = false;
        fragment.isShowHeader = true;
        fragment.mode = mode;
        return fragment;
    }

    /**
     * Null until the page calls getLocation, and each later call replaces it.
     */
    private H5LocationEntity h5LocationEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_webview, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        txtAction.setText("确定");
        // The base action bar button is shown and labelled "confirm" here.
        btnAction_lay.setVisibility(View.VISIBLE);
        btnAction_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (h5LocationEntity == null) {
                    // The toast text tells the user that no location has been chosen yet.
                    ToastUtils.showMsg(getContext(),"您还未选择地点");
                }else {
                    Intent intent=new Intent();
                    intent.putExtra("address",h5LocationEntity);
                    // Callers must read result code 67 and the "address" extra.
                    activity.setResult(67,intent);
                    activity.finish();
                }
            }
        });
    }

    @Override
    protected void initWebViewClient(BridgeWebView webview) {
        super.initWebViewClient(webview);
        final Gson gson = new Gson();
        webView.registerHandler("getLocation", new BridgeHandler() {

            @Override
            public void handler(String data, Message message) {
                Log.i("wx", ">>getLocation>>" + data);
                // Gson returns null for null or empty data, so the button stays in its not-chosen
                // state; malformed JSON makes Gson throw.
                h5LocationEntity = gson.fromJson(data, H5LocationEntity.class);
            }

        });
    }
}
