/*
 * Backs the screen that adds a follow-up record for a shop by calling three POST endpoints and
 * turning each result into calls on the view. getDataRequest loads the form choices (follow types,
 * schedule types, distance and shop info) into a GsfollowReadyData. commitFollowCheckAdd sends the
 * filled-in form to a check endpoint and, when it is accepted, tells the view through
 * commitAddData, while commitTaskInfoData sends the same form to the add endpoint. Each request
 * carries the job number as code when logged in, codeType "1" and the shopId, and each callback
 * wraps the call in commitDataLoading and commitDataFinish before reporting an outcome. The
 * constructor registers the presenter with the view, and the lifecycle hooks do nothing.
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
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsAddFollowShopInfo;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsScheduleTypeEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsfollowReadyData;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsfollowTypeEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.contract.GSAddFollowContract;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GSAddFollowPresenter implements GSAddFollowContract.IAddFollowActivityPresenter, IActivityLiftCycle {

    /**
     * JSON key of the follow-type array in the getReadyData reply; scheduleTypes below is the key
     * of the schedule-type array.
     */
    private static final String followTypes = "followTypes";

    private static final String scheduleTypes = "scheduleTypes";
    private GSAddFollowContract.IAddFollowActivity mIAddFollowActivity;
    /**
     * Passed to OkHttpUtils as the context of every request.
     */
    private BaseActivity baseActivity;


    public GSAddFollowPresenter(BaseActivity baseActivity, GSAddFollowContract.IAddFollowActivity iAddFollowActivity) {
        this.mIAddFollowActivity = iAddFollowActivity;
        this.baseActivity = baseActivity;
        // Registers itself both as presenter and as lifecycle listener, so the view can reach it
        // as soon as construction ends.
        mIAddFollowActivity.setPresenter(this);
        mIAddFollowActivity.setILifeCycle(this);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void start() {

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


    /**
     * 请求门店新增跟进需要的数据
     *
     * @param shopId
     */
    @Override
    public void getDataRequest(String shopId) {

        Map<String, Object> paramsMap = new HashMap<>();
        // The job number is sent as code only when logged in; otherwise the request goes out
        // without a code entry.
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");
        paramsMap.put("shopId", shopId);
        OkHttpUtils.requestPostJsonData(baseActivity, paramsMap, "/mnt/v2/task/follow/getReadyData", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Starts the view's loading state. Every onError and onResponse path clears it
                // with commitDataFinish before reporting a result.
                mIAddFollowActivity.commitDataLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a request error the loading state is cleared and a fixed failure message is
                // passed to the view.
                mIAddFollowActivity.commitDataFinish();
                mIAddFollowActivity.getDataFail("获取数据失败");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("fxg","response:"+response);
                mIAddFollowActivity.commitDataFinish();
                // Parsing runs only when the callback's getResultSuccess() holds and getobj()
                // gives a non-empty string, which is read as a JSON object. A failed result and an
                // empty string each lead to their own failure message.
                if (getResultSuccess()) {
                    if (response != null && !CheckUtil.isEmpty(getobj())) {
                        try {
                            JSONObject obj = new JSONObject(getobj());
                            GsfollowReadyData gsfollowReadyData = new GsfollowReadyData();
                            //先解析跟进类型
                            if (!obj.isNull(followTypes)) {
                                List<GsfollowTypeEntity> gsfollowTypeEntityList = new ArrayList<>();
                                // The list begins with a title row marked setTitle(true), followed
                                // by one row per server item, so two follow types give three
                                // entries with the header at index 0.
                                GsfollowTypeEntity followTitle = new GsfollowTypeEntity();
                                followTitle.setTitle(true);
                                followTitle.setTitle("跟进类型: (必选)");
                                gsfollowTypeEntityList.add(followTitle);

                                JSONArray followTypeArray = obj.getJSONArray(followTypes);
                                for (int i = 0; i < followTypeArray.length(); i++) {
                                    JSONObject item = followTypeArray.getJSONObject(i);
                                    GsfollowTypeEntity gsfollowTypeEntity = new GsfollowTypeEntity();
                                    // id, followType, followTypeToStr and hasLocation must be
                                    // present, because getInt and getString throw JSONException on
                                    // a missing key, which ends parsing in the catch below. Only
                                    // remark may be missing or null.
                                    gsfollowTypeEntity.setId(item.getInt("id"));
                                    gsfollowTypeEntity.setFollowType(item.getInt("followType"));
                                    gsfollowTypeEntity.setFollowTypeToStr(item.getString("followTypeToStr"));
                                    if (!item.isNull("remark"))
                                        gsfollowTypeEntity.setRemark(item.getString("remark"));
                                    gsfollowTypeEntity.setHasLocation(item.getInt("hasLocation"));
                                    gsfollowTypeEntity.setTitle(false);
                                    gsfollowTypeEntityList.add(gsfollowTypeEntity);
                                }
                                gsfollowReadyData.setFollowTypes(gsfollowTypeEntityList);
                            }


                            //解析进度类型
                            if (!obj.isNull(scheduleTypes)) {
                                List<GsScheduleTypeEntity> gsScheduleTypeEntityList = new ArrayList<>();
                                // Built the same way as the follow types, with a title row first
                                // and then one row per item; id, taskScheduleType,
                                // taskScheduleTypeToStr and hasMust are all required.
                                GsScheduleTypeEntity scheduleTitle = new GsScheduleTypeEntity();
                                scheduleTitle.setTitle(true);
                                scheduleTitle.setTitle("预计任务完成进度: (必选)");
                                gsScheduleTypeEntityList.add(scheduleTitle);

                                JSONArray scheduleTypeArray = obj.getJSONArray(scheduleTypes);
                                for (int i = 0; i < scheduleTypeArray.length(); i++) {
                                    JSONObject item = scheduleTypeArray.getJSONObject(i);
                                    GsScheduleTypeEntity gsScheduleTypeEntity = new GsScheduleTypeEntity();
                                    gsScheduleTypeEntity.setId(item.getInt("id"));
                                    gsScheduleTypeEntity.setTaskScheduleType(item.getInt("taskScheduleType"));
                                    gsScheduleTypeEntity.setTaskScheduleTypeToStr(item.getString("taskScheduleTypeToStr"));
                                    gsScheduleTypeEntity.setHasMust(item.getInt("hasMust"));
                                    gsScheduleTypeEntity.setTitle(false);
                                    gsScheduleTypeEntityList.add(gsScheduleTypeEntity);
                                }
                                gsfollowReadyData.setScheduleTypes(gsScheduleTypeEntityList);
                            }
                            //距离
                            if (!obj.isNull("distance")) {
                                int distance = obj.getInt("distance");
                                gsfollowReadyData.setDistance(distance);
                            }
                            //门店信息
                            if (!obj.isNull("shopInfo")) {
                                // shopInfo is taken as a string and mapped to GsAddFollowShopInfo
                                // with Gson instead of field by field.
                                String shopInfo = obj.getString("shopInfo");
                                GsAddFollowShopInfo gsAddFollowShopInfo = new Gson().fromJson(shopInfo, GsAddFollowShopInfo.class);
                                gsfollowReadyData.setShopInfo(gsAddFollowShopInfo);

                            }

                            // Reached only when every key that is present parsed without error.
                            mIAddFollowActivity.setFollowReadyData(gsfollowReadyData);

                        } catch (JSONException e) {
                            // A parse error is reported to the view as a failure. Loading was
                            // already cleared above.
                            e.printStackTrace();
                            mIAddFollowActivity.getDataFail("获取数据失败");

                        }
                    } else {
                        mIAddFollowActivity.getDataFail("获取数据为空");
                    }
                } else {
                    mIAddFollowActivity.getDataFail("获取数据失败");
                }
            }
        });

    }

    /**
     * 提交备注跟进数据
     *
     * @param shopId
     * @param followTypeId
     * @param taskScheduleTypeId
     * @param followInfo
     */
    @Override
    public void commitTaskInfoData(String shopId, int followTypeId, int taskScheduleTypeId, String followInfo, double longitude, double latitude, int distance) {
        // Every value except code is sent as a string built by concatenating with "", so a
        // followTypeId of 5 goes out as "5".
        Map<String, Object> paramsMap = new HashMap<>();
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }

        paramsMap.put("codeType", "1");
        paramsMap.put("shopId", "" + shopId);
        paramsMap.put("followTypeId", "" + followTypeId);
        paramsMap.put("taskScheduleTypeId", "" + taskScheduleTypeId);
        // followInfo is sent only when non-empty and longitude only when non-zero, while latitude
        // and distance are sent together only when latitude is non-zero. For example, longitude
        // 116.4 with latitude 0 sends longitude but neither latitude nor distance.
        if (!CheckUtil.isEmpty(followInfo))
            paramsMap.put("followInfo", followInfo);
        if (longitude != 0) {
            paramsMap.put("longitude", "" + longitude);
        }
        if (latitude != 0) {
            paramsMap.put("latitude", "" + latitude);
            paramsMap.put("distance", "" + distance);

        }

        OkHttpUtils.requestPostJsonData(baseActivity, paramsMap, "/mnt/v2/task/follow/add", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                mIAddFollowActivity.commitDataLoading();
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mIAddFollowActivity.commitDataFinish();
                mIAddFollowActivity.getDataFail("提交数据失败");
            }

            @Override
            public void onResponse(String response, int id) {
                mIAddFollowActivity.commitDataFinish();
                Log.i("fxg", "URL_followAdd:" + response);
                // Success is reported through getDataSuccess; any other result passes the server's
                // message from getResponseMsg() to getDataFail.
                if (getResultSuccess()) {
                    mIAddFollowActivity.getDataSuccess();
                } else {
                    mIAddFollowActivity.getDataFail(getResponseMsg());
                }
            }
        });

    }


    @Override
    public void commitFollowCheckAdd(String shopId, int followTypeId, int taskScheduleTypeId, String followInfo, double longitude, double latitude, int distance) {
        // Builds the same parameters as commitTaskInfoData, under the same rules for optional
        // fields, but posts them to the check endpoint.
        Map<String, Object> paramsMap = new HashMap<>();
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }

        paramsMap.put("codeType", "1");
        paramsMap.put("shopId", "" + shopId);
        paramsMap.put("followTypeId", "" + followTypeId);
        paramsMap.put("taskScheduleTypeId", "" + taskScheduleTypeId);
        if (!CheckUtil.isEmpty(followInfo))
            paramsMap.put("followInfo", followInfo);
        if (longitude != 0) {
            paramsMap.put("longitude", "" + longitude);
        }
        if (latitude != 0) {
            paramsMap.put("latitude", "" + latitude);
            paramsMap.put("distance", "" + distance);
        }

        OkHttpUtils.requestPostJsonData(baseActivity, paramsMap, "/mnt/v2/task/follow/checkAdd", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mIAddFollowActivity.commitDataLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mIAddFollowActivity.commitDataFinish();
                mIAddFollowActivity.getDataFail("提交数据失败");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("fxg", "URL_followAdd:" + response);
                mIAddFollowActivity.commitDataFinish();
                // There are three outcomes. Success with a non-null response calls commitAddData,
                // result type TMS100007 goes to getDataResponseError, and any other result goes to
                // getDataFail; the last two pass the server's message from getResponseMsg().
                if (getResultSuccess()) {

                    if (response != null) {
                        mIAddFollowActivity.commitAddData();
                    } else {
                        mIAddFollowActivity.getDataFail("获取数据为空");
                    }
                } else if (getResultType().equals("TMS100007"))  // 该错误码单独交给界面处理
                {
                    mIAddFollowActivity.getDataResponseError(getResponseMsg());

                } else {
                    mIAddFollowActivity.getDataFail(getResponseMsg());
                }
            }
        });

    }


}
