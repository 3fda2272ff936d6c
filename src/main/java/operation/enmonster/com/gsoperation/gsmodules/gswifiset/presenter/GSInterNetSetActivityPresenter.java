/*
 * Presenter for the WiFi setup screen. It registers itself with the view as presenter and
 * lifecycle listener, and on onCreate it pushes the phone's current WiFi info to the view.
 * getNetWorkSetRequest and setDeviceWifiRequest each post JSON to a server path and bracket the
 * call with the view's loading and finish callbacks. Fetched settings go to setNetWorkModeUI, and
 * a write ends in exactly one of setDeviceWifiSuccess or setDeviceWifiFail. The activity, the view
 * and the AddWifi instance are held for the presenter's lifetime and shared by all the callbacks.
 */
package operation.enmonster.com.gsoperation.gsmodules.gswifiset.presenter;

import android.net.wifi.WifiInfo;

import com.enmonster.gsbase.gsmodules.addwifi.AddWifi;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.contract.IActivityLiftCycle;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gsmodules.gswifiset.bean.GsNetworkSetEntity;
import operation.enmonster.com.gsoperation.gsmodules.gswifiset.contract.WifiSetContract;

public class GSInterNetSetActivityPresenter implements WifiSetContract.IInterNetSetActivityPresenter,
        IActivityLiftCycle {
    private BaseActivity activity;
    private WifiSetContract.IInterNetSetActivity mIGSInterNetSetActivity;

    private AddWifi addWifi; //添加wifi

    private String netWorkSetJSON = "{\"netMode\":1,\"wifiSsid\":\"TESTWifiSSid\",\"wifiPassword\":\"PLACEHOLDER_PASSWORD\"}";

    /**
     * The view is told about this presenter before any lifecycle call can reach it. addWifi is
     * filled here, before onCreate and getConnectWifiInfo read it.
     */
    public GSInterNetSetActivityPresenter(BaseActivity activity, WifiSetContract.IInterNetSetActivity iGSInterNetSetActivity) {
        this.activity = activity;
        mIGSInterNetSetActivity = iGSInterNetSetActivity;
        mIGSInterNetSetActivity.setPresenter(this);
        mIGSInterNetSetActivity.setILifeCycle(this);

        addWifi = AddWifi.getInstance(activity);
    }

    @Override
    public void start() {

    }

    @Override
    public void onStart() {
        Log.i("mvp", ">>IInterNetSetActivityPresenter>>onStart>>");
    }

    @Override
    public void onRestart() {
        Log.i("mvp", ">>CustomPriceActivityPresenter>>onRestart>>");
    }

    @Override
    public void onCreate() {
        // Runs when the view forwards onCreate. It relies on the AddWifi instance made in the
        // constructor.
        Log.i("mvp", ">>IInterNetSetActivityPresenter>>onCreate>>");
        //初始化wifi选择数据
        mIGSInterNetSetActivity.initWifiData(addWifi.getConnectWifiInfo());
    }

    @Override
    public void checkoutWifiConnect(String wifiSSID, String wifiPassword) {
        CommonUtil.goWIFISetting(activity);
    }

    @Override
    public WifiInfo getConnectWifiInfo() {
        return addWifi.getConnectWifiInfo();
    }

    @Override
    public void getNetWorkSetRequest(String shopId, String mac) {
        // Starts from the map returned by addSelectGroupCodeAndCodeType and adds shopId and mac to
        // it; a null argument is stored as a null value rather than left out.
        final Map<String, Object> paramsMap = CommonUtil.addSelectGroupCodeAndCodeType();
        String urlPath = "/mnt/v2/wifi/scab/showNetworkSetting";

        paramsMap.put("shopId", shopId);
        paramsMap.put("mac", mac);
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, urlPath,
                new GenericsCallback<GsNetworkSetEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Loading is shown before the request goes out. Both onError and
                        // onResponse call commitDataFinish first, so every outcome clears it.
                        mIGSInterNetSetActivity.commitDataLoading();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mIGSInterNetSetActivity.commitDataFinish();
                        ToastUtils.showMsg(activity, "获取数据失败");
                    }

                    @Override
                    public void onResponse(GsNetworkSetEntity response, int id) {
                        mIGSInterNetSetActivity.commitDataFinish();
                        // There are three outcomes: server success with a body updates the UI,
                        // success with a null body shows a fixed toast, and any other result shows
                        // the server's message.
                        if (getResultSuccess()) {
                            if (response != null) {
                                Log.i("fxg", "addWifi:" + response);
                                mIGSInterNetSetActivity.setNetWorkModeUI(response);
                            } else {
                                ToastUtils.showMsg(activity, "获取数据为空");
                            }
                        } else {
                            ToastUtils.showMsg(activity, getResponseMsg());
                        }
                    }
                });
    }

    @Override
    public void setDeviceWifiRequest(int workMode, String mac, String isSyncToShop, String wifiSsid, String wifiPassword, String shopId) {
        final Map<String, Object> paramsMap = CommonUtil.addSelectGroupCodeAndCodeType();
        String urlPath = "/mnt/v2/wifi/scab/setDeviceWifi";

        // The int is sent as a string, for example 2 becomes "2".
        paramsMap.put("workMode", "" + workMode);
        paramsMap.put("mac", mac);
        paramsMap.put("isSyncToShop", isSyncToShop);
        // An empty SSID or password is left out of the request entirely, while mac, isSyncToShop
        // and shopId are always put, even when null.
        if (!CheckUtil.isEmpty(wifiSsid)) {
            paramsMap.put("wifiSsid", wifiSsid);
        }

        if (!CheckUtil.isEmpty(wifiPassword)) {
            paramsMap.put("wifiPassword", wifiPassword);
        }

        paramsMap.put("shopId", shopId);

        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap,
                urlPath, new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        mIGSInterNetSetActivity.commitDataLoading();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mIGSInterNetSetActivity.commitDataFinish();
                        showErrorMsg("获取数据失败", false);
                        // Every failure path, including this transport error, ends in
                        // setDeviceWifiFail, so the view gets exactly one result callback per
                        // callback invocation.
                        mIGSInterNetSetActivity.setDeviceWifiFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mIGSInterNetSetActivity.commitDataFinish();
                        if (getResultSuccess()) {
                            if (response != null) {
                                Log.i("fxg", "addWifi:" + response);
                                mIGSInterNetSetActivity.setDeviceWifiSuccess();
                            } else {
                                // An empty message makes showErrorMsg fall back to its default
                                // text.
                                showErrorMsg("", false);
                                mIGSInterNetSetActivity.setDeviceWifiFail();
                            }
                        } else {
                            showErrorMsg(getResponseMsg(), false);
                            mIGSInterNetSetActivity.setDeviceWifiFail();
                        }
                    }
                });
    }

    /**
     * Falls back to "获取数据为空" when msg is empty and passes isFinish through to showContentMsg;
     * every caller here passes false.
     */
    private void showErrorMsg(String msg, boolean isFinish) {
        if (CheckUtil.isEmpty(msg)) {
            CommonUtil.showContentMsg(activity, "获取数据为空", isFinish);
        } else {
            CommonUtil.showContentMsg(activity, msg, isFinish);
        }
    }

    @Override
    public void onResume() {
        Log.i("mvp", ">>IInterNetSetActivityPresenter>>onResume>>");
    }

    @Override
    public void onStop() {
        Log.i("mvp", ">>IInterNetSetActivityPresenter>>onStop>>");
    }

    @Override
    public void onPause() {
        Log.i("mvp", ">>IInterNetSetActivityPresenter>>onPause>>");
    }

    @Override
    public void onDestroy() {
        Log.i("mvp", ">>IInterNetSetActivityPresenter>>onDestroy>>");
    }
}
