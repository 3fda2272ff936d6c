/*
 * Presenter for the parts screen, linking its view to two server calls: one fetches the parts
 * available for an operation type and shop, the other submits the quantities the user picked. The
 * constructor registers the presenter with the view as both presenter and lifecycle listener, and
 * the lifecycle hooks are empty. Both requests build a parameter map the same way and post it as
 * JSON. Their callbacks show the view's loading state, then clear it before handing the result to
 * the view or showing a message. getPartsList turns the picked entities into the submission form,
 * keeping only those with a non-zero click count.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsparts.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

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
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.bean.GsNewPartEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.bean.GsOpreationParser;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.bean.GsPartsEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.bean.PartsInfoEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.contract.GsPartsContract;

public class GsPartsPresenter implements GsPartsContract.IOperatePartsActivityPresenter, IActivityLiftCycle {

    private BaseActivity baseActivity;
    private GsPartsContract.IOperatePartsActivity iOperatePartsActivity;

    /**
     * Registers itself on the view straight away, so the view can call back into this presenter as
     * soon as construction ends; the view argument must not be null.
     */
    public GsPartsPresenter(BaseActivity activity, GsPartsContract.IOperatePartsActivity iOperatePartsActivity) {
        this.baseActivity = activity;
        this.iOperatePartsActivity = iOperatePartsActivity;
        iOperatePartsActivity.setILifeCycle(this);
        iOperatePartsActivity.setPresenter(this);
    }

    /**
     * This and every lifecycle hook below do nothing; the presenter keeps no state beyond the
     * activity and view references.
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
    public void getOperationData(String operationType, String shopId) {
        // The job number goes in as "code" only when a user is logged in; otherwise the request is
        // sent without that key.
        Map<String, Object> paramsMap = new HashMap<>();
        if (CommonUtil.checkIsLogined()){
            paramsMap.put("code",GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType","1");
        paramsMap.put("operateType",operationType);
        paramsMap.put("shopId",shopId);

        // The callback is typed String, so the raw body reaches onResponse and is parsed here with
        // Gson rather than by the serializator.
        OkHttpUtils.requestPostJsonData(baseActivity,
                paramsMap,
                "/mnt/parts/shop/operation", new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Every onError and onResponse path calls requestDataFinish first, so the
                        // loading state started here is always cleared.
                        iOperatePartsActivity.requestDataLoading();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        iOperatePartsActivity.requestDataFinish();
                        CommonUtil.showContentMsg(baseActivity, "获取服务器数据异常", true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        iOperatePartsActivity.requestDataFinish();

                        // getResultSuccess is the callback's own success check, made before the
                        // body is parsed.
                        if (getResultSuccess()) {
                            //数据正常
                            Gson gson = new Gson();
                            GsOpreationParser parser = gson.fromJson(response, GsOpreationParser.class);
                            ArrayList<GsPartsEntity> partsEntities = parser.getModel();
                            // A null or empty model list is reported with the same message as a
                            // failure, so getOperationDataSuccess only ever receives a non-empty
                            // list.
                            if (partsEntities != null && partsEntities.size() > 0) {
                                iOperatePartsActivity.getOperationDataSuccess(partsEntities);
                            } else {
                                CommonUtil.showContentMsg(baseActivity, "获取服务器数据异常", true);
                            }

                        } else {
                            // Falls back to the generic message when the server's message is
                            // empty.
                            CommonUtil.showContentMsg(baseActivity, CheckUtil.isEmpty(getResponseMsg()) ? "获取服务器数据异常" : getResponseMsg(), true);
                        }
                    }
                });

    }

    @Override
    public void commitDataRequest(final String operationType, String shopId, String shopName, final List<GsPartsEntity> partsEntityList) {

        // Same parameters as getOperationData, plus shopName and the partsList built below.
        Map<String, Object> paramsMap = new HashMap<>();
        if (CommonUtil.checkIsLogined()){
            paramsMap.put("code",GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType","1");
        paramsMap.put("operateType",operationType);
        paramsMap.put("shopId",shopId);
        paramsMap.put("shopName",shopName);

        Gson gson = new Gson();
        // The filtered list is serialized and parsed back into a JsonArray so CommonUtil.toList
        // can convert it for the map; if every click count is 0 this is an empty array.
        String partsStr = gson.toJson(getPartsList(partsEntityList));
        JsonArray partsArray = new JsonParser().parse(partsStr).getAsJsonArray();

        paramsMap.put("partsList",CommonUtil.toList(partsArray));

        OkHttpUtils.requestPostJsonData(baseActivity,
                paramsMap,
                "/mnt/parts/shop/operate", new GenericsCallback<PartsInfoEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        iOperatePartsActivity.requestDataLoading();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        iOperatePartsActivity.requestDataFinish();
                        ToastUtils.showMsg(baseActivity, "获取服务器数据异常");
                    }

                    @Override
                    public void onResponse(PartsInfoEntity response, int id) {
                        iOperatePartsActivity.requestDataFinish();

                        // Two levels of success: getResultSuccess checks the call itself, then
                        // response.isSuccess picks commitDataSuccess or commitDataFail.
                        if (getResultSuccess()) {
                            //数据正常
                            if (response != null){
                                if (response.isSuccess()){
                                    //提交成功
                                    iOperatePartsActivity.commitDataSuccess(response);
                                }else {
                                    //操作失败
                                    iOperatePartsActivity.commitDataFail();
                                }

                            }else {
                                ToastUtils.showMsg(baseActivity,"获取数据为空");
                            }

                        } else {
                            ToastUtils.showMsg(baseActivity, getResponseMsg());
                        }
                    }
                });


    }

    /**
     * 获取过滤点击配件的个数还是0的配件
     */
    private List<GsNewPartEntity> getPartsList(List<GsPartsEntity> partsEntityList) {
        // Always returns a list, never null; null or empty input gives an empty list.
        List<GsNewPartEntity> gsPartsEntityList = new ArrayList<>();
        if (partsEntityList != null && partsEntityList.size() > 0){
            for (int i = 0;i<partsEntityList.size();i++){
                GsNewPartEntity gsPartsEntity_new = new GsNewPartEntity();
                GsPartsEntity gsPartsEntity = partsEntityList.get(i);
                // Example: click counts 2, 0 and 1 give two entries with partsNum "2" and "1"; the
                // zero entry is dropped.
                if (gsPartsEntity.getClickNum() != 0){
                    // The count is turned into a String by concatenation because partsNum is set
                    // from a String here.
                    gsPartsEntity_new.setPartsNum(""+gsPartsEntity.getClickNum());
                    gsPartsEntity_new.setPartsName(gsPartsEntity.getPartsName());
                    gsPartsEntity_new.setSpuId(gsPartsEntity.getSpuId());
                    gsPartsEntityList.add(gsPartsEntity_new);
                }
            }
        }
        return gsPartsEntityList;
    }
}
