/*
 * Loads shop-level task data for the shop task screen through two JSON POST requests and hands the
 * results to the view interface. Both requests start from the group-code parameters of
 * CommonUtil.addSelectGroupCodeAndCodeType() and add their own filters. The totals response is
 * deserialized straight into GsShopTotalEntity. The list response arrives as a raw string and is
 * parsed here with Gson. The constructor registers this object with the view as both presenter and
 * lifecycle listener, and every lifecycle hook here is empty.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.presenter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.contract.IActivityLiftCycle;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSTaskShopEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsShopTotalEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsTaskShopParser;
import operation.enmonster.com.gsoperation.gsmodules.gstask.contract.GSTaskShopContract;

public class GSTaskShopActivityPresenter implements GSTaskShopContract.ITaskShopActivityPresenter, IActivityLiftCycle {

    /**
     * Holds the most recently parsed list response; it is replaced on each successful list
     * response that has a body.
     */
    private GsTaskShopParser gsTaskShopParser;
    private BaseActivity activity;
    private GSTaskShopContract.ITaskShopActivity mITaskShopActivity;

    /**
     * Wires the view to this object as both presenter and lifecycle listener, so the view can call
     * back into it from then on.
     */
    public GSTaskShopActivityPresenter(BaseActivity activity, GSTaskShopContract.ITaskShopActivity mShopTotalActivity) {
        this.activity = activity;
        this.mITaskShopActivity = mShopTotalActivity;
        mShopTotalActivity.setPresenter(this);
        mShopTotalActivity.setILifeCycle(this);
    }


    /**
     * start and all the lifecycle callbacks below do nothing, so no request is started or stopped
     * by the activity's lifecycle.
     */
    @Override
    public void start() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }


    @Override
    public void getTaskShopTotalDataRequest( Map<String, List<String>> searchKey) {

        // Here searchKey goes at the top level of the body, while the list request nests it inside
        // "model".
        Map<String, Object> paramsMap = CommonUtil.addSelectGroupCodeAndCodeType();
        paramsMap.put("searchKey", searchKey);

        OkHttpUtils
                .requestPostJsonData(activity, paramsMap, "/mnt/task/v2/shoptotal",
                        new GenericsCallback<GsShopTotalEntity>(new JsonGenericsSerializator()) {
                            @Override
                            public void onBefore(Request request, int id) {
                                super.onBefore(request, id);
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A transport failure only shows the exception text as a toast;
                                // the view is not told, so it keeps whatever totals it already
                                // had.
                                ToastUtils.showMsg(activity, e.toString());
                            }

                            @Override
                            public void onResponse(GsShopTotalEntity response, int id) {
                                Log.i("fxg", "URL_taskShoptotal:" + response);
                                // The callback's success flag is checked before the body; on
                                // failure the response message is shown instead of the data.
                                if (getResultSuccess()) {
                                    if (response != null) {
                                        mITaskShopActivity.setShopTotalData(response);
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
    public void getTaskShopListRequest( Map<String, List<String>> searchKey, int orderBy, int orderStatus,
                                       double latitude, double longitude, final int pageIndex) {
        // Sort and position fields are nested under "model", while pageIndex sits at the top
        // level; the numbers are sent as strings.
        Map<String, Object> paramsMap = CommonUtil.addSelectGroupCodeAndCodeType();
        Map<String, Object> model = new HashMap<>();

        model.put("searchKey", searchKey);
        model.put("orderBy", orderBy + "");
        model.put("orderStatus", orderStatus + "");
        // A zero coordinate is treated as unknown and left out, so latitude 0 with longitude 116.4
        // sends only longitude.
        if (latitude != 0) {
            model.put("latitude", latitude + "");
        }
        if (longitude != 0) {
            model.put("longitude", longitude + "");
        }

        paramsMap.put("model", model);
        paramsMap.put("pageIndex", pageIndex + "");

        OkHttpUtils
                .requestPostJsonData(activity, paramsMap, "/mnt/task/v2/shoplist",
                        new GenericsCallback<String>(new JsonGenericsSerializator()) {
                            @Override
                            public void onBefore(Request request, int id) {
                                super.onBefore(request, id);
                                // Page 1 means a fresh load, so the view resets its list before
                                // the request goes out; later pages append without a reset.
                                if (pageIndex==1){
                                    mITaskShopActivity.refreshRequestData();
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // On a network error the refresh indicator is stopped and the
                                // empty state is shown, with no message to the user.
                                mITaskShopActivity.refreshFinish();
                                mITaskShopActivity.setNoDataUI();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.i("fxg", "URL_taskShopList:" + response);
                                if (getResultSuccess()) {
                                    if (response != null) {
                                        // The serializator yields the raw string, and the parsing
                                        // into GsTaskShopParser happens here.
                                        gsTaskShopParser = new Gson().fromJson(response, GsTaskShopParser.class);
                                        ArrayList<GSTaskShopEntity> gsTaskShopList = gsTaskShopParser.getModel();
                                        // A null or empty model list shows the empty state,
                                        // whatever page was requested.
                                        if (gsTaskShopList != null && gsTaskShopList.size() > 0) {
                                            mITaskShopActivity.updateShopTotalData(gsTaskShopParser);
                                        } else {
                                            mITaskShopActivity.setNoDataUI();
                                        }
                                    }
                                } else {
                                    ToastUtils.showMsg(activity, getResponseMsg());
                                    mITaskShopActivity.setNoDataUI();
                                }
                                // The refresh indicator is stopped on every response path,
                                // including a failed result or a null body.
                                mITaskShopActivity.refreshFinish();
                            }
                        });
    }


}
