/*
 * Drives the add/edit Wi-Fi screen. When the screen is created, it prefills the view with the
 * phone's current Wi-Fi connection and subscribes to the AddWifi helper's connection-test states,
 * passing each one to wifiStatusControlUI until onDestroy unsubscribes. addWifi and updateWifi
 * post the shop ID, plus the SSID and password when they are non-empty, to the add and update
 * endpoints, with a commit loading state around each request. On success they open a confirm
 * dialog that sets a result and finishes the activity. Failures surface as toasts.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.presenter;

import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.WifiInfo;

import com.enmonster.gsbase.gsmodules.addwifi.AddWifi;
import com.enmonster.gsbase.gsmodules.addwifi.WIFI_STATE;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.contract.IActivityLiftCycle;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.contract.AddEditWifiContract;

public class AddEditWifiPresenter implements AddEditWifiContract.IAddEditPresenter, IActivityLiftCycle, AddWifi.WifiConnectStatusListener
{
    private BaseActivity activity;
    private AddEditWifiContract.IAddEditActivity mIAddEditActivity;
    /**
     * Obtained from AddWifi.getInstance(activity). It supplies the current connection and the
     * connection-test status callbacks.
     */
    private AddWifi addWifi;

    /**
     * Registers itself with the view as both presenter and lifecycle receiver before fetching the
     * helper, so the view holds this presenter as soon as construction ends.
     */
    public AddEditWifiPresenter(BaseActivity activity, AddEditWifiContract.IAddEditActivity mIAddEditActivity)
    {
        this.activity = activity;
        this.mIAddEditActivity = mIAddEditActivity;
        mIAddEditActivity.setPresenter(this);
        mIAddEditActivity.setILifeCycle(this);
        addWifi =  AddWifi.getInstance(activity);
    }

    @Override
    public void start()
    {

    }

    @Override
    public WifiInfo getConnectWifiInfo()
    {
       // Delegates to the helper; onCreate uses the same call to prefill the form.
       return  addWifi.getConnectWifiInfo();
    }

    @Override
    public void checkoutWifiConnect(String wifiSSID, String wifiPassword)
    {
        // Only opens the system Wi-Fi settings through CommonUtil; neither the SSID nor the
        // password argument is read.
        CommonUtil.goWIFISetting(activity);
    }


    @Override
    public void addWifi(String shopId,String wifiSsid, String wifiPassword)
    {
        // Starts from the shared parameter map built by CommonUtil and always sets shopId. SSID
        // and password are added only when CheckUtil.isEmpty reports them non-empty, so a blank
        // password sends no wifiPassword key at all.
        Map<String, Object> paramsMap = CommonUtil.addSelectGroupCodeAndCodeType();
        paramsMap.put("shopId", shopId);
        if (!CheckUtil.isEmpty(wifiSsid))
        {
            paramsMap.put("wifiSsid", wifiSsid);
        }
        if (!CheckUtil.isEmpty(wifiPassword))
        {
            paramsMap.put("wifiPassword", wifiPassword);
        }
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/wifi/shop/addWifi", new GenericsCallback<String>(new JsonGenericsSerializator())
        {
            @Override
            public void onBefore(Request request, int id)
            {
                super.onBefore(request, id);
                // Shows the commit loading state as the request starts; both onError and
                // onResponse clear it with commitDataFinish before doing anything else.
                mIAddEditActivity.commitDataLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                mIAddEditActivity.commitDataFinish();
                ToastUtils.showMsg(activity, "获取数据失败");

            }

            @Override
            public void onResponse(String response, int id)
            {
                mIAddEditActivity.commitDataFinish();
                // A successful result with a body opens the success dialog, which can close the
                // screen. A failed result shows the callback's getResponseMsg() as a toast
                // instead.
                if (getResultSuccess())
                {
                    if (response != null)
                    {
                        Log.i("fxg", "addWifi:" + response);
                        showSuccessMsg("新增WIFI成功",true);
                    } else
                    {
                        ToastUtils.showMsg(activity, "获取数据为空");
                    }
                } else
                {
                    ToastUtils.showMsg(activity, getResponseMsg());
                }
            }
        });
    }

    @Override
    public void updateWifi(String shopId,String wifiSsid, String wifiPassWord)
    {
        // Follows the same parameter rules and callback flow as addWifi but posts to the update
        // endpoint; only the success dialog text differs.
        Map<String, Object> paramsMap = CommonUtil.addSelectGroupCodeAndCodeType();
        paramsMap.put("shopId", shopId);
        if (!CheckUtil.isEmpty(wifiSsid))
        {
            paramsMap.put("wifiSsid", wifiSsid);
        }
        if (!CheckUtil.isEmpty(wifiPassWord))
        {
            paramsMap.put("wifiPassword", wifiPassWord);
        }
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/wifi/shop/updateWifi", new GenericsCallback<String>(new JsonGenericsSerializator())
        {
            @Override
            public void onBefore(Request request, int id)
            {
                super.onBefore(request, id);
                mIAddEditActivity.commitDataLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                mIAddEditActivity.commitDataFinish();
                ToastUtils.showMsg(activity, "获取数据失败");

            }

            @Override
            public void onResponse(String response, int id)
            {
                mIAddEditActivity.commitDataFinish();
                if (getResultSuccess())
                {
                    if (response != null)
                    {
                        Log.i("fxg", "addWifi:" + response);
                        showSuccessMsg("编辑WIFI成功",true);
                    } else
                    {
                        ToastUtils.showMsg(activity, "获取数据为空");
                    }
                } else
                {
                    ToastUtils.showMsg(activity, getResponseMsg());
                }
            }
        });
    }


    private void showErrorMsg(String msg, boolean isFinish)
    {
        if (CheckUtil.isEmpty(msg))
        {
            CommonUtil.showContentMsg(activity, "获取数据为空", isFinish);
            return;
        }

        CommonUtil.showContentMsg(activity, msg, isFinish);
    }


    private void showSuccessMsg(String msg,boolean isFinish)
    {
        // Builds a single-button dialog with CommonDialog; its close listener receives whether the
        // user confirmed.
        CommonDialog dialog = new CommonDialog(activity, R.style.dialog, false,
                msg, "确定", false, false,
                new CommonDialog.OnCloseListener()
                {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm)
                    {
                        // Only a confirmed close with isFinish set returns result code 125 with an
                        // empty Intent and finishes the activity. Both success paths pass true, so
                        // pressing the button there ends the screen.
                        if (isFinish&&confirm)
                        {
                            Intent intent = new Intent();
                            activity.setResult(125,intent);
                            activity.finish();
                        }
                    }
                });
        // Showing a dialog on an activity that is already finishing can fail with a bad window
        // token, so the dialog is skipped in that case.
        if (!activity.isFinishing())
        {
            dialog.show();
        }
    }
    @Override
    public void onCreate()
    {
        mIAddEditActivity.initWifiData(addWifi.getConnectWifiInfo());
        // The connection test reports through onWifiConnectStatus until onDestroy detaches it.
        addWifi.addWifiStatusListener(this);
    }

    @Override
    public void onRestart()
    {

    }

    @Override
    public void onStart()
    {


    }

    @Override
    public void onResume()
    {

    }

    @Override
    public void onPause()
    {

    }

    @Override
    public void onStop()
    {


    }

    @Override
    public void onDestroy()
    {
        // Pairs with the addWifiStatusListener call in onCreate, so the helper stops sending
        // states to this presenter once the screen is gone.
        addWifi.removeWifiStatusListener(this);
    }


    @Override
    public void onWifiConnectStatus(WIFI_STATE wifi_state)
    {
        // Each of the seven listed states goes to the view unchanged; any other WIFI_STATE value
        // falls to default and is ignored.
        switch (wifi_state)
        {
            case WIFI_STATE_STARTCHECK:
                mIAddEditActivity.wifiStatusControlUI(WIFI_STATE.WIFI_STATE_STARTCHECK);
                break;
            case WIFI_STATE_SUCCESS:
                mIAddEditActivity.wifiStatusControlUI(WIFI_STATE.WIFI_STATE_SUCCESS);
                break;
            case WIFI_STATE_FAILD:
                mIAddEditActivity.wifiStatusControlUI(WIFI_STATE.WIFI_STATE_FAILD);
                break;
            case WIFI_STATE_RUN:
                mIAddEditActivity.wifiStatusControlUI(WIFI_STATE.WIFI_STATE_RUN);
                break;
            case WIFI_STATE_VISION_LIMIT:
                mIAddEditActivity.wifiStatusControlUI(WIFI_STATE.WIFI_STATE_VISION_LIMIT);
                break;
            case WIFI_STATE_NOONLINE:
                mIAddEditActivity.wifiStatusControlUI(WIFI_STATE.WIFI_STATE_NOONLINE);
                break;
            case WIFI_STATE_PASSWORD_ERROR:
                mIAddEditActivity.wifiStatusControlUI(WIFI_STATE.WIFI_STATE_PASSWORD_ERROR);
                break;
            default:
                break;
        }
    }




}
