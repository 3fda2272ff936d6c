/*
 * Backs a shop's Wi-Fi list screen with three POST requests, each built from CommonUtil's shared
 * parameter map plus shopId. getWifiListRequest and deleteWifiRequest show a loading state in
 * onBefore and clear it with commitDataFinish before branching on the result. getWifiListRequest
 * decodes the body with Gson into GSWifiInfoBean and hands a non-empty model to the view through
 * parseData; otherwise it shows the no-data UI. deleteWifiRequest reports the deleted row's
 * position back on success. getEditWifiRequest posts to the update endpoint without touching the
 * view. The lifecycle hooks do no work.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.presenter;

import com.google.gson.Gson;

import java.util.List;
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
import operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.bean.GSWifiEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.bean.GSWifiInfoBean;
import operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.contract.EditShopWifiListContract;

public class EditShopWifiListPresenter implements EditShopWifiListContract.IEditShopWifiPresenter, IActivityLiftCycle
{
    private BaseActivity activity;
    private EditShopWifiListContract.IEditShopWifiListActivity mIEditShopWifiListActivity;
    private String wifilistJSON = "{\"success\":true,\"model\":[{\"wifiSsid\":\"98620\",\"wifiPassword\":\"11111111\",\"deviceNum\":30},{\"wifiSsid\":\"98621\",\"wifiPassword\":\"222222222\",\"deviceNum\":31},{\"wifiSsid\":\"98623\",\"wifiPassword\":\"222222222\",\"deviceNum\":32},{\"wifiSsid\":\"98623\",\"wifiPassword\":\"222222222\",\"deviceNum\":32},{\"wifiSsid\":\"98623\",\"wifiPassword\":\"222222222\",\"deviceNum\":32},{\"wifiSsid\":\"98623\",\"wifiPassword\":\"222222222\",\"deviceNum\":32},{\"wifiSsid\":\"98623\",\"wifiPassword\":\"222222222\",\"deviceNum\":32},{\"wifiSsid\":\"98623\",\"wifiPassword\":\"222222222\",\"deviceNum\":32},{\"wifiSsid\":\"98623\",\"wifiPassword\":\"222222222\",\"deviceNum\":32},{\"wifiSsid\":\"98623\",\"wifiPassword\":\"222222222\",\"deviceNum\":32}]}";

    /**
     * Registers itself with the view as presenter and lifecycle receiver; unlike the add/edit
     * presenter, it holds no Wi-Fi helper.
     */
    public EditShopWifiListPresenter(BaseActivity activity, EditShopWifiListContract.IEditShopWifiListActivity mIEditShopWifiListActivity)
    {
        this.activity = activity;
        this.mIEditShopWifiListActivity = mIEditShopWifiListActivity;
        mIEditShopWifiListActivity.setPresenter(this);
        mIEditShopWifiListActivity.setILifeCycle(this);
    }

    @Override
    public void start()
    {

    }

    @Override
    public void getEditWifiRequest(String shopId,String wifiSsid,String wifiPassword)
    {
        // Builds the same parameters as AddEditWifiPresenter.updateWifi and posts to the update
        // endpoint, but no callback touches the view. There is no loading state, errors are
        // dropped and success only logs the body.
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
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/wifi/shop/updateWifi", new GenericsCallback<String>(new JsonGenericsSerializator())
        {
            @Override
            public void onBefore(Request request, int id)
            {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
            }

            @Override
            public void onResponse(String response, int id)
            {
                if (getResultSuccess())
                {
                    if (response != null)
                    {
                        Log.i("fxg", "addWifi:" + response);
                    }
                }
            }
        });
    }
    @Override
    public void getWifiListRequest(String shopId)
    {
        Map<String, Object> paramsMap = CommonUtil.addSelectGroupCodeAndCodeType();
        paramsMap.put("shopId", shopId);
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/wifi/shop/wifiList", new GenericsCallback<String>(new JsonGenericsSerializator())
        {
            @Override
            public void onBefore(Request request, int id)
            {
                super.onBefore(request, id);
                // Starts the loading state; both completion paths clear it first.
                mIEditShopWifiListActivity.commitDataLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                mIEditShopWifiListActivity.commitDataFinish();
                // A transport error is shown the same way as an empty list.
                mIEditShopWifiListActivity.showNoDataUI();
            }

            @Override
            public void onResponse(String response, int id)
            {
                mIEditShopWifiListActivity.commitDataFinish();
                if (getResultSuccess())
                {
                    if (response != null)
                    {
                        Log.i("fxg", "wifiList:" + response);
                        // Gson maps the top-level model array onto GSWifiInfoBean and ignores any
                        // other fields in the body.
                        GSWifiInfoBean gsWifiInfoBean = new Gson().fromJson(response, GSWifiInfoBean.class);
                        // For example, a body whose model is [] gives size 0 and goes to
                        // showNoDataUI. A null bean, a missing model, a null body and a failed
                        // result take that same path.
                        if (gsWifiInfoBean != null && gsWifiInfoBean.getModel() != null && gsWifiInfoBean.getModel().size() > 0)
                        {
                            parseData(gsWifiInfoBean);
                        } else
                        {
                            mIEditShopWifiListActivity.showNoDataUI();
                        }
                    } else
                    {
                        mIEditShopWifiListActivity.showNoDataUI();
                    }
                }else
                {
                    mIEditShopWifiListActivity.showNoDataUI();
                }
            }
        });
    }
    /**
     * position is final so the anonymous callback can capture it. On success it is passed
     * unchanged to deleteWifiSuccess; deleting the third row (position 2) calls
     * deleteWifiSuccess(2).
     */
    @Override
    public void deleteWifiRequest(String shopId, String wifiSsid, String wifiPassword,final int position)
    {
        Map<String, Object> paramsMap = CommonUtil.addSelectGroupCodeAndCodeType();
        paramsMap.put("shopId", shopId);
        // Only shopId and a non-empty wifiSsid are sent; the wifiPassword argument is not part of
        // the request.
        if (!CheckUtil.isEmpty(wifiSsid))
        {
            paramsMap.put("wifiSsid", wifiSsid);
        }

        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/wifi/shop/deleteWifi", new GenericsCallback<String>(new JsonGenericsSerializator())
        {
            @Override
            public void onBefore(Request request, int id)
            {
                super.onBefore(request, id);
                mIEditShopWifiListActivity.commitDataLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                mIEditShopWifiListActivity.commitDataFinish();
                ToastUtils.showMsg(activity,"删除WIFI失败");

            }

            @Override
            public void onResponse(String response, int id)
            {
                mIEditShopWifiListActivity.commitDataFinish();
                // Transport errors and failed results show the same delete-failure toast. A
                // success with a null body shows the empty-data toast instead and does not call
                // deleteWifiSuccess, so the row stays.
                if (getResultSuccess())
                {
                    if (response != null)
                    {
                        mIEditShopWifiListActivity.deleteWifiSuccess(position);

                    } else
                    {
                        ToastUtils.showMsg(activity,"获取数据为空");
                    }
                }else
                {
                    ToastUtils.showMsg(activity,"删除WIFI失败");
                }
            }
        });
    }


    /**
     * Public, and repeats the null and size checks. A direct call with a null bean or empty model
     * does nothing, not even the no-data UI; getWifiListRequest checks first and shows that UI
     * itself.
     */
    public void parseData(GSWifiInfoBean gsWifiInfoBean)
    {
        if (gsWifiInfoBean != null)
        {
            List<GSWifiEntity> gsWifiEntityList = gsWifiInfoBean.getModel();
            if (gsWifiEntityList != null && gsWifiEntityList.size() > 0)
            {

                mIEditShopWifiListActivity.EditShopWifiListUI(gsWifiEntityList);
            }
        }
    }

    /**
     * None of the lifecycle hooks does work here; the list loads only through getWifiListRequest.
     */
    @Override
    public void onCreate()
    {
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

    }

}
