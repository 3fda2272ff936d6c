/*
 * Loads pages of KA contract records for a list view and hands each page back to it. The
 * constructor registers the presenter with its view. loadMoreData refuses overlapping or exhausted
 * requests, then calls getDataRequest, which picks the endpoint and request fields from groupid
 * and posts them. The response callback parses the JSON with Gson into reportParser, and parseData
 * refills the shared reportBeans list and hasMore before pushing both to the view. The
 * isLoadingMore and hasMore flags are the state carried between calls.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.presenter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.contract.IActivityLiftCycle;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.KaContractBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.bean.GSKaContractParser;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.fragment.GSKaListContract;

/**
 * The KA contract list presenter.
 */
public class GSKaCListPresenter implements GSKaListContract.ICListViewPresenter, IActivityLiftCycle {
    private GSKaListContract.ICListView mITaskListView;
    private BaseFragment fragment;
    /**
     * Set before each request and cleared in both onError and onResponse, so loadMoreData skips
     * calls while one is still in flight.
     */
    private boolean isLoadingMore;
    private GSKaContractParser reportParser;
    /**
     * Reused across responses: parseData clears it and refills it with only the latest page, so
     * the view is handed the same list object each time.
     */
    private ArrayList<KaContractBean> reportBeans = new ArrayList<>();
    /**
     * Starts true and then follows the server's hasNext flag. Once false, loadMoreData issues no
     * more requests, though direct getDataRequest calls still go out.
     */
    private boolean hasMore = true;

    /**
     * Instantiates a new KA contract list presenter.
     *
     * @param fragmet the fragmet
     * @param view    the view
     */
    public GSKaCListPresenter(BaseFragment fragmet, GSKaListContract.ICListView view) {
        fragment = fragmet;
        this.mITaskListView = view;
        mITaskListView.setPresenter(this);
    }

    @Override
    public void loadMoreData(int groupid, int page, int status, String searchkey) {
        if (!isLoadingMore && hasMore) {
            isLoadingMore = true;
            getDataRequest(groupid, page, status, searchkey);
        }
    }

    @Override
    public void getDataRequest(int groupid, int page, int status, String searchkey) {
        Map<String, Object> paramsMap = new HashMap<>();
        // Page size is fixed at 20. The page number is sent unchanged as pageIndex, and the
        // callbacks compare it with 1 to tell the first page apart.
        paramsMap.put("pageIndex", page);
        paramsMap.put("pageSize", 20);
        Map<String, Object> model = new HashMap<>();
        // With groupid 0 the approval contract list is queried, a non-empty search key is added,
        // and the status goes under contractStatus. Any other groupid queries the modification
        // list, with the status under status and no search key. For example, groupid 0, page 2,
        // status 1 and key "abc" post pageIndex 2, pageSize 20 and model {searchKey: abc,
        // contractStatus: 1}.
        if (groupid == 0 && !CheckUtil.isEmpty(searchkey)) {
            model.put("searchKey", searchkey);
        }
        if (groupid == 0) {
            model.put("contractStatus", status);
        } else {
            model.put("status", status);
        }
        paramsMap.put("model", model);
        isLoadingMore = true;
        OkHttpUtils.requestPostJsonWithLoginCode(fragment.getContext(),
                paramsMap, groupid == 0 ? "/mnt/approcal/contract/list" : "/mnt/contract/modify/list",
                new GenericsCallback<String>
                        (new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        mITaskListView.loadingDataLoading();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mITaskListView.loadingDataFinish();
                        isLoadingMore = false;
                        // Only a failed first page is reported to the view; failures on later
                        // pages just end the loading state.
                        if (page == 1) {
                            mITaskListView.getDataFail("");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mITaskListView.loadingDataFinish();
                        if (getResultSuccess()) {
                            Gson g = new Gson();
                            reportParser = g.fromJson(response, GSKaContractParser
                                    .class);
                            parseData(page);
                        } else {
                            // On an unsuccessful result the view is given an empty list with the
                            // current hasMore, plus the server's message.
                            mITaskListView.setData(new ArrayList<KaContractBean>(), hasMore);
                            mITaskListView.getDataFail(getResponseMsg());
                        }
                        isLoadingMore = false;
                    }
                });
    }

    private void parseData(int page) {
        mITaskListView.getDataSuccess();
        // A missing parser, or a null model on the first page, counts as failure. On later pages a
        // null model instead gives the view an empty list with the updated hasMore.
        if (CheckUtil.isEmpty(reportParser) || (page == 1 &&
                reportParser.getModel() == null)) {
            mITaskListView.getDataFail("");
        } else {
            if (reportBeans == null) {
                reportBeans = new ArrayList<>();
            } else if (!CheckUtil.isEmpty(reportBeans)) {
                reportBeans.clear();
            }
            if (!CheckUtil.isEmpty(reportParser.getModel())) {
                reportBeans.addAll(reportParser.getModel());
            }
            hasMore = reportParser.isHasNext();
            if (reportBeans == null || reportBeans.size() < 0) {
                mITaskListView.getDataFail("");
            } else {
                mITaskListView.getDataSuccess();
                mITaskListView.setData(reportBeans, hasMore);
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
