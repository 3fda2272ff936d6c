/*
 * Fetches a shop's task list one page at a time from the shop task list endpoint and hands each
 * page to the shop task fragment. getDataRequest remembers shopId, so loadMoreData can ask for
 * later pages with only a page number. hasMore comes from the last reply's isHasNext, and
 * isLoadingMore stops a second load-more from starting while one is in flight and also hides the
 * loading indicator for it. Replies are mapped with Gson into a GSTaskListParser and passed on by
 * parseData. The lifecycle hooks do nothing.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.presenter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.gscommon.contract.IActivityLiftCycle;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSTaskEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSTaskListParser;
import operation.enmonster.com.gsoperation.gsmodules.gstask.contract.GSShopTaskContract;
import operation.enmonster.com.gsoperation.gsmodules.gstask.fragment.GsShopTaskFragment;

public class GSShopTaskPresenter implements GSShopTaskContract.IShopTaskFragmentPresenter, IActivityLiftCycle {
    private GSTaskListParser gsTaskListParser;
    private ArrayList<GSTaskEntity> gsTaskEntityList = new ArrayList<>();
    private GSShopTaskContract.IShopTaskFragment mIShopTaskFragment;
    /**
     * hasMore starts false, so loadMoreData does nothing until a reply reports a next page.
     */
    private boolean isLoadingMore, hasMore = false;
    private GsShopTaskFragment fragment;
    private String shopId;

    public GSShopTaskPresenter(GsShopTaskFragment fragment, GSShopTaskContract.IShopTaskFragment iShopTaskFragment) {
        this.fragment = fragment;
        this.mIShopTaskFragment = iShopTaskFragment;
        mIShopTaskFragment.setPresenter(this);
    }

    @Override
    public void loadMoreData(int pageIndex) {
        // Ignored while a load-more is running or when the last reply had no next page. The shopId
        // used is the one from the last getDataRequest call.
        if (!isLoadingMore && hasMore) {
            isLoadingMore = true;
            getDataRequest(shopId, pageIndex);
        }
    }

    @Override
    public void getDataRequest(String shopId, final int pageIndex) {
        this.shopId = shopId;
        // pageIndex sits at the top level of the body, while shopId is nested inside a "model"
        // map.
        Map<String, Object> paramsMap = CommonUtil.addSelectGroupCodeAndCodeType();
        paramsMap.put("pageIndex", pageIndex);
        Map<String, Object> model = new HashMap<>();
        model.put("shopId", shopId);
        paramsMap.put("model", model);
        OkHttpUtils.requestPostJsonData(fragment.getContext(), paramsMap, "/mnt/v2/task/detail/shop/list", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (!isLoadingMore) {
                    mIShopTaskFragment.loadingDataLoading();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mIShopTaskFragment.loadingDataFinish();
                isLoadingMore = false;
                // A failed request reports failure only for page 1, so a failed later page sends
                // no failure call to the fragment.
                if (pageIndex == 1) {
                    mIShopTaskFragment.getDataFail();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                mIShopTaskFragment.loadingDataFinish();
                if (getResultSuccess()) {
                    gsTaskListParser = new Gson().fromJson(response, GSTaskListParser.class);
                    parseData(pageIndex);
                } else {
                    mIShopTaskFragment.getDataFail();
                }
                // Cleared after either outcome so that the next load-more can start.
                isLoadingMore = false;
            }
        });
    }

    private void parseData(int pageIndex) {
        if (gsTaskListParser == null) {
            mIShopTaskFragment.getDataFail();
        } else {
            gsTaskEntityList = gsTaskListParser.getModel();
            hasMore = gsTaskListParser.isHasNext();
            // A null or empty model is reported as a failure on any page, and setData is then not
            // called.
            if (gsTaskEntityList != null && gsTaskEntityList.size() > 0) {
                mIShopTaskFragment.getDataSuccess();
                mIShopTaskFragment.setData(gsTaskEntityList, hasMore);
            } else {
                mIShopTaskFragment.getDataFail();
            }
        }
    }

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
}
