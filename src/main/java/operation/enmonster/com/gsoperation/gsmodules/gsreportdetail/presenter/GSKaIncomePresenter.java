/*
 * Loads one page of per-shop income entries for a report and hands it to the list view that this
 * presenter registers itself with. loadMoreData blocks overlapping or exhausted paging through
 * isLoadingMore and hasMore, then calls getDataRequest, which posts the query and drives the
 * view's loading, success and failure callbacks. A successful response is parsed with Gson into
 * reportParser. parseData then copies its page list and next-page flag into reportBeans and
 * hasMore, which later loadMoreData calls read.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsreportdetail.presenter;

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
import operation.enmonster.com.gsoperation.gsmodules.gsreportdetail.bean.GsKAShopInfoListItem;
import operation.enmonster.com.gsoperation.gsmodules.gsreportdetail.bean.GsKAShopInfoParser;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.fragment.GSKaListContract;

public class GSKaIncomePresenter implements GSKaListContract.IIncomePresenter, IActivityLiftCycle {
    private BaseFragment fragment;
    private GSKaListContract.IIncomeListView mITaskListView;
    private GsKAShopInfoParser reportParser;
    /**
     * Holds only the most recently received page: parseData replaces it with the parser's list
     * rather than appending, so the view receives each page on its own.
     */
    private ArrayList<GsKAShopInfoListItem> reportBeans = new ArrayList<>();
    /**
     * Starts true so the first loadMoreData call is allowed; only a parsed response changes it, so
     * a failed request leaves paging open.
     */
    private boolean hasMore = true;
    private boolean isLoadingMore;

    public GSKaIncomePresenter(BaseFragment fragment, GSKaListContract.IIncomeListView iListView) {
        this.fragment = fragment;
        mITaskListView = iListView;
        // Registering here wires the view to this presenter before any request can be made.
        mITaskListView.setPresenter(this);
    }

    @Override
    public void loadMoreData(int pageIndex, String merchantId, String reportBdCode, String deviceType) {
        // Skips the call while a request is pending or after the server has reported no further
        // page. The merchantId argument is sent as the reportId field.
        if (!isLoadingMore && hasMore) {
            isLoadingMore = true;
            getDataRequest(pageIndex, merchantId, reportBdCode, deviceType);
        }
    }

    @Override
    public void getDataRequest(final int pageIndex, String reportId, String reportBdCode, String deviceType) {
        Map<String, Object> paramsMap = new HashMap<>();
        Map<String, Object> model = new HashMap<>();
        model.put("reportId", reportId);
        model.put("reportBdCode", reportBdCode);
        model.put("deviceType", deviceType);
        paramsMap.put("model", model);
        paramsMap.put("pageIndex", pageIndex);
        // The body nests the filters under "model" beside the paging values, e.g.
        // {model:{reportId, reportBdCode, deviceType}, pageIndex:1, pageSize:20}.
        paramsMap.put("pageSize", 20);
        // Set here as well, so a direct call that bypasses loadMoreData still blocks loadMoreData
        // until a callback clears the flag.
        isLoadingMore = true;
        OkHttpUtils.requestPostJsonWithLoginCode(fragment.getContext(), paramsMap, "/mnt/report/approval/list/shopincome",
                new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        mITaskListView.loadingDataLoading();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mITaskListView.loadingDataFinish();
                        isLoadingMore = false;
                        // Only a failing first page is reported as a failure; a failing later page
                        // just stops the loading indicator, and the next loadMoreData may try
                        // again.
                        if (pageIndex == 1) {
                            mITaskListView.getDataFail("");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mITaskListView.loadingDataFinish();
                        if (getResultSuccess()) {
                            // The callback delivers the raw string, so it is parsed here into
                            // GsKAShopInfoParser.
                            reportParser = new Gson().fromJson(response, GsKAShopInfoParser.class);
                            parseData(pageIndex);
                        } else {
                            mITaskListView.getDataFail(getResponseMsg());
                        }
                        isLoadingMore = false;
                    }
                });
    }

    private void parseData(int pageIndex) {
        // getDataSuccess is called before the checks, so the view receives it even when the
        // outcome is then reported as a failure.
        mITaskListView.getDataSuccess();
        if (reportParser == null) {
            mITaskListView.getDataFail("");
        } else {
            reportBeans = reportParser.getModel();
            // hasNext from this page decides whether loadMoreData will send another request; an
            // empty page is reported as a failure with an empty message.
            hasMore = reportParser.isHasNext();
            if (reportBeans != null && reportBeans.size() > 0) {
                mITaskListView.getDataSuccess();
                mITaskListView.setData(reportBeans, hasMore);
            } else {
                mITaskListView.getDataFail("");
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
