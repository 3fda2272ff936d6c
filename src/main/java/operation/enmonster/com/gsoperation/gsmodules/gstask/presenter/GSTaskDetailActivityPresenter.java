/*
 * Loads one shop's task detail and gates the step from that detail to adding a follow-up record.
 * getTaskDetailRequest posts the shop id, keeps the returned entity in taskDetailEntity and hands
 * it to the view. checkGoAddFollow reads that stored entity, so it does nothing until a detail
 * load has succeeded. When its local checks pass, getShopAuthority asks the server whether the
 * logged-in user may work on the shop, and GsAddFollowActivity is launched only on a positive
 * answer. Failures go through showErrorMsg: detail-load failures pass isFinish as true, follow-up
 * checks pass false.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.presenter;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.contract.IActivityLiftCycle;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSShopAuthority;
import operation.enmonster.com.gsoperation.gsmodules.gstask.activity.GsAddFollowActivity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSTaskDetailEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.contract.GsTaskDetailContract;

public class GSTaskDetailActivityPresenter implements GsTaskDetailContract.IGsTaskSDetailActivityPresenter, IActivityLiftCycle {

    private GsTaskDetailContract.IGsTaskDetailActivity mIGsTaskDetailActivity;

    private Activity activity;

    private String shopId;

    private GSTaskDetailEntity taskDetailEntity;

    /**
     * Registers itself with the view both as presenter and as lifecycle listener; shopId stays
     * fixed for the presenter's lifetime and is used by the detail request and the follow-up
     * launch.
     */
    public GSTaskDetailActivityPresenter(Activity activity, String shopId, GsTaskDetailContract.IGsTaskDetailActivity mIGsTaskDetailActivity) {
        this.activity = activity;
        this.shopId = shopId;
        this.mIGsTaskDetailActivity = mIGsTaskDetailActivity;
        this.mIGsTaskDetailActivity.setPresenter(this);
        this.mIGsTaskDetailActivity.setILifeCycle(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getTaskDetailRequest() {
        Map<String, Object> paramsMap = CommonUtil.addSelectGroupCodeAndCodeType();
        paramsMap.put("shopId", shopId);
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/task/detail", new GenericsCallback<GSTaskDetailEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onResponse(GSTaskDetailEntity response, int id) {
                // The callback's own success flag picks the branch; on success the entity is
                // cached before the view gets it, which is what later lets checkGoAddFollow
                // proceed.
                if (this.getResultSuccess()) {
                    taskDetailEntity = response;
                    mIGsTaskDetailActivity.setViewData(response);
                } else {
                    showErrorMsg(this.getResponseMsg(), true);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Without a server message the fixed fallback text is shown, and isFinish is true
                // here as in the failed-flag branch above.
                String s = CheckUtil.isEmpty(getResponseMsg()) ? "获取数据失败" : getResponseMsg();
                showErrorMsg(s, true);
            }
        });

    }

    @Override
    public void checkGoAddFollow() {
        // Checks run in order and stop at the first failure, so the count wins over ownership: a
        // count of 0 with canGoAddFollow true still shows the no-task message. With no cached
        // detail the method returns silently.
        if (null != taskDetailEntity) {
            if (taskDetailEntity.getUnfinishedTaskCount() <= 0) {
                showErrorMsg("该门店已没有可跟进任务", false);
            } else if (!taskDetailEntity.isCanGoAddFollow()) {
                showErrorMsg("该任务不属于您", false);
            } else {
                getShopAuthority();
            }
        }
    }

    /**
     * 判断是否有操作该门店权限
     */
    private void getShopAuthority() {
        // The body is built by hand: code is the logged-in job number and is left out when nobody
        // is logged in, shopId is the loaded detail's id as a string, and codeType is fixed at
        // "1".
        Map<String, Object> paramsMap = new HashMap<>();
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("shopId", "" + taskDetailEntity.getShopId());
        paramsMap.put("codeType", "1");
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/myshop/authority", new GenericsCallback<GSShopAuthority>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Loading starts here and is ended in both onResponse and onError, so the
                // indicator closes on every outcome of this request.
                mIGsTaskDetailActivity.checkDataStartLoading();
            }

            @Override
            public void onResponse(GSShopAuthority response, int id) {
                mIGsTaskDetailActivity.checkDataFinishLoad();
                if (this.getResultSuccess()) {
                    if (response == null || !response.isAuthority()) { // 不是该门店的负责人
                        // A null server message falls back to the fixed text; a non-null but empty
                        // one still reaches showErrorMsg, which substitutes its own fallback.
                        if (this.getResponseMsg() != null) {
                            showErrorMsg(this.getResponseMsg(), false);
                        } else {
                            showErrorMsg("该门店不属于您", false);
                        }
                    } else {
                        // The launch passes the constructor's shopId, not the id sent in the
                        // request body.
                        GsAddFollowActivity.launchAct(activity, shopId);
                    }
                } else {
                    // A failed success flag with a null message shows nothing to the user.
                    if (this.getResponseMsg() != null) {
                        showErrorMsg(this.getResponseMsg(), false);
                    }
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mIGsTaskDetailActivity.checkDataFinishLoad();
                showErrorMsg(CheckUtil.isEmpty(getResponseMsg()) ? activity.getResources().getString(R.string.txt_serverError) : getResponseMsg(), false);
            }
        });
    }

    /**
     * 判断是否有操作该门店权限
     */
    private void judgeShopAuthority() {
        // Same body and result handling as getShopAuthority, but against the judgeShopAuthority
        // endpoint; its onBefore starts no loading, yet both outcomes still call
        // checkDataFinishLoad.
        Map<String, Object> paramsMap = new HashMap<>();
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("shopId", "" + taskDetailEntity.getShopId());
        paramsMap.put("codeType", "1");
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/myshop/judgeShopAuthority", new GenericsCallback<GSShopAuthority>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onResponse(GSShopAuthority response, int id) {
                mIGsTaskDetailActivity.checkDataFinishLoad();
                if (this.getResultSuccess()) {
                    if (response == null || !response.isAuthority()) { // 不是该门店的负责人
                        if (this.getResponseMsg() != null) {
                            showErrorMsg(this.getResponseMsg(), false);
                        } else {
                            showErrorMsg("该门店不属于您", false);
                        }
                    } else {
                        GsAddFollowActivity.launchAct(activity, shopId);
                    }
                } else {
                    if (this.getResponseMsg() != null) {
                        showErrorMsg(this.getResponseMsg(), false);
                    }
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mIGsTaskDetailActivity.checkDataFinishLoad();
                showErrorMsg(CheckUtil.isEmpty(getResponseMsg()) ? activity.getResources().getString(R.string.txt_serverError) : getResponseMsg(), false);
            }
        });
    }

    private void showErrorMsg(String msg, boolean isFinish) {
        // A null or empty message is replaced by a fixed fallback text, so the user never gets a
        // blank message; isFinish is passed on unchanged.
        if (CheckUtil.isEmpty(msg)) {
            CommonUtil.showContentMsg(activity, "获取数据为空", isFinish);
        } else {
            CommonUtil.showContentMsg(activity, msg, isFinish);
        }
    }

    /**
     * All lifecycle callbacks are empty, so no request is cancelled and no state is reset as the
     * activity changes state.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onCreate() {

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
}
