/*
 * Loads a merchant's paged list from one of two POST endpoints, chosen by whether the fragment is
 * a GsReportFragment or a GsAuditingFragment, and pushes the rows to the list view. getDataRequest
 * sends the request and loadMoreData wraps it for later pages, gated by the in-flight flag and the
 * hasMore value from the last parse. Every callback decodes the JSON body into the parser for that
 * fragment kind, and parseData redraws the view from that stored parser. The parser fields persist
 * between requests, so a page-1 request or a page-1 error redraws whatever response was stored
 * last.
 */
package operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.presenter;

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
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean.CSCustomBean;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean.GSReportParser;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.fragment.CustomBaseFragment;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.fragment.GSListContract;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.fragment.GsAuditingFragment;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.fragment.GsReportFragment;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.KaContractBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.bean.GSKaContractParser;

public class GSListPresenter implements GSListContract.IListViewPresenter, IActivityLiftCycle {

    private CustomBaseFragment fragment;
    private GSListContract.IListView mITaskListView;
    /**
     * Set only by loadMoreData and cleared in both callbacks; while true it blocks a second
     * load-more and stops onBefore from showing the loading state.
     */
    private boolean isLoadingMore;
    /**
     * Last successfully decoded response for each fragment kind; null until the first success,
     * which parseData treats as a failure for page 1.
     */
    private GSKaContractParser auditingParser = null;
    private GSReportParser reportParser = null;
    /**
     * Lists handed to setData; parseData empties and refills them from the stored parser on every
     * call rather than appending.
     */
    private ArrayList<CSCustomBean.ReportBean> reportBeans = new ArrayList<CSCustomBean.ReportBean>();
    private ArrayList<KaContractBean> auditingBeans = new ArrayList<KaContractBean>();
    /**
     * Taken from the last parse; false at start, so loadMoreData does nothing until a response
     * reports a next page.
     */
    private boolean hasMore = false;

    /**
     * Registers itself on the view so the view can call back into this presenter; the fragment's
     * concrete type later selects the endpoint.
     */
    public GSListPresenter(CustomBaseFragment fragment, GSListContract.IListView iTaskListView) {
        this.fragment = fragment;
        this.mITaskListView = iTaskListView;
        this.mITaskListView.setPresenter(this);
    }

    @Override
    public void loadMoreData(int pageIndex) {
        // Both guards must pass: a load-more already running or a last response without a next
        // page turns the call into a no-op.
        if (!isLoadingMore) {
            if (hasMore){
                isLoadingMore = true;
                getDataRequest(pageIndex);
            }
        }
    }

    @Override
    public void getDataRequest(final int pageIndex) {
        // Sent as the body together with a "model" map holding the merchant id; the page size is
        // fixed at 20.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", 20);
        // Before posting, a first-page request redraws the view from the previously stored parser.
        // The in-flight flag stays set during load-more, so onBefore below shows the loading state
        // only for other requests.
        mITaskListView.loadingDataFinish();
        if (pageIndex == 1) {
            parseData(pageIndex);
        }
        // Only these two fragment types send a request; for any other fragment the page-1 redraw
        // above is all that happens.
        if (fragment instanceof GsReportFragment) {
            Map<String, Object> model = new HashMap<>();
            model.put("merchantId",((GsReportFragment) fragment).merchantId);
            paramsMap.put("model", model);
            OkHttpUtils.requestPostJsonWithLoginCode(fragment.getContext(), paramsMap, "/mnt/report/approval/list/bymerchantId", new GenericsCallback<String>(new JsonGenericsSerializator()) {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    if (!isLoadingMore) {
                        mITaskListView.loadingDataLoading();
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    mITaskListView.loadingDataFinish();
                    // On error for page 1 the last stored response is drawn again and the failure
                    // state is shown, so a failed later page leaves the existing list in place.
                    if (pageIndex == 1) {
                        parseData(pageIndex);
                        mITaskListView.getDataFail();
                    }
                    // Cleared on every outcome so the next load-more is not blocked forever after
                    // a failure.
                    isLoadingMore = false;
                }

                @Override
                public void onResponse(String response, int id) {
                    mITaskListView.loadingDataFinish();
                    // On success the body replaces the stored parser before parseData runs, so the
                    // view always reflects the newest response; otherwise only the failure state
                    // is shown and the old parser is kept.
                    if (getResultSuccess()) {
                        reportParser = new Gson().fromJson(response, GSReportParser.class);
                        parseData(pageIndex);
                    } else {
                        mITaskListView.getDataFail();
                    }
                    isLoadingMore = false;
                }
            });

        } else if (fragment instanceof GsAuditingFragment) {
            Map<String, Object> model = new HashMap<>();
            model.put("merchantId",((GsAuditingFragment) fragment).merchantId);
            paramsMap.put("model", model);
            OkHttpUtils.requestPostJsonWithLoginCode(fragment.getContext(), paramsMap, "/mnt/approval/merchant/contract-list", new GenericsCallback<String>(new JsonGenericsSerializator()) {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    if (!isLoadingMore) {
                        mITaskListView.loadingDataLoading();
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    mITaskListView.loadingDataFinish();
                    if (pageIndex == 1) {
                        parseData(pageIndex);
                        mITaskListView.getDataFail();
                    }
                    isLoadingMore = false;
                }

                @Override
                public void onResponse(String response, int id) {
                    mITaskListView.loadingDataFinish();
                    if (getResultSuccess()) {
                        auditingParser = new Gson().fromJson(response, GSKaContractParser.class);
                        parseData(pageIndex);
                    } else {
                        mITaskListView.getDataFail();
                    }
                    isLoadingMore = false;
                }
            });
        }
    }

    /**
     * Redraws the view from the stored parser. Page 1 with no parser yet shows failure. Otherwise
     * the list is emptied and filled with the parser's model, so it holds only the latest
     * response's rows; for example, after page 2 returns 20 rows the view gets those 20, not 40.
     * hasMore is updated, and an empty model shows failure instead of data.
     */
    private void parseData(int pageIndex) {
        mITaskListView.getDataSuccess();
        if (fragment instanceof GsReportFragment) {
            if (pageIndex == 1 && reportParser == null) {
                mITaskListView.getDataFail();
            } else {
                if (reportBeans == null) {
                    reportBeans = new ArrayList<CSCustomBean.ReportBean>();
                } else {
                    if (!CheckUtil.isEmpty(reportBeans)) {
                        reportBeans.clear();
                    }
                }
                reportBeans.addAll(reportParser.getModel());
                hasMore = reportParser.isHasNext();
                if (reportBeans != null && reportBeans.size() > 0) {
                    mITaskListView.getDataSuccess();
                    mITaskListView.setData(reportBeans,hasMore);
                } else {
                    mITaskListView.getDataFail();
                }
            }
        } else if (fragment instanceof GsAuditingFragment) {
            if (pageIndex == 1 && auditingParser == null) {
                mITaskListView.getDataFail();
            } else {
                // An empty parser gets a fresh list; otherwise the existing list is cleared before
                // it is refilled.
                if (CheckUtil.isEmpty(auditingParser)) {
                    auditingBeans = new ArrayList<KaContractBean>();
                } else {
                    if (!CheckUtil.isEmpty(auditingBeans)) {
                        auditingBeans.clear();
                    }
                }
                auditingBeans.addAll(auditingParser.getModel());
                hasMore = auditingParser.isHasNext();
                if (auditingBeans != null && auditingBeans.size() > 0) {
                    mITaskListView.getDataSuccess();
                    mITaskListView.setData(auditingBeans,hasMore);
                } else {
                    mITaskListView.getDataFail();
                }
            }
        }

    }

    /**
     * The lifecycle callbacks do no work; requests start only through getDataRequest and
     * loadMoreData.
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


}
