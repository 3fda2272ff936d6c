/*
 * Builds paged contract-list requests, posts them, parses each JSON reply with Gson and pushes the
 * page back to the IListView it was created with. The constructor registers itself on that view
 * through setPresenter. isLoadingMore and hasMore are shared across calls: getDataRequest raises
 * isLoadingMore and the callbacks lower it, and loadMoreData refuses to send while a request is in
 * flight or after a page reported no next page.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.presenter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.bean.GSKaContractParser;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.fragment.GSKaListContract;

/**
 * 合同搜索列表，
 */

public class GSKaCListPresenter implements GSKaListContract.IListViewPresenter, IActivityLiftCycle {
    /**
     * Reused buffer for one page of parsed items. It is cleared before each page is filled and
     * handed to the view.
     */
    private ArrayList<Object> reportBeans = new ArrayList<>();
    private boolean isLoadingMore; // 正在加载数据，防重
    private boolean hasMore = true; // 服务端是否有更多数据
    private BaseFragment fragment;
    private GSKaContractParser reportParser;
    // 报备列表 GSKaListPresenter 沿用本类，只换地址、状态字段和解析
    protected String listUrl = "/mnt/approcal/contract/list";
    protected String statusKey = "contractStatus";


    /**
     * 具体的View的声明
     */
    private GSKaListContract.IListView mITaskListView;

    /**
     * @param fragment
     * @param iListView
     */
    public GSKaCListPresenter(BaseFragment fragment, GSKaListContract.IListView iListView) {
        this.fragment = fragment;
        mITaskListView = iListView;
        mITaskListView.setPresenter(this);
    }

    @Override
    public void loadMoreData(int pageIndex, int status, String searchkey) {
        if (!isLoadingMore && hasMore) {
            isLoadingMore = true;
            getDataRequest(pageIndex, status, searchkey);
        }
    }

    /**
     * 获取合同列表具体方法
     */
    @Override
    public void getDataRequest(final int pageIndex, int status, String searchkey) {
        // Example: pageIndex 2, status 3 and key "abc" give {pageIndex:2, pageSize:20,
        // model:{searchKey:"abc", contractStatus:3}}. An empty key leaves out searchKey.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", 20);

        Map<String, Object> model = new HashMap<>();
        if (!CheckUtil.isEmpty(searchkey)) {
            model.put("searchKey", searchkey);
        }
        model.put(statusKey, status);
        paramsMap.put("model", model);
        // Set here as well, so direct page-1 requests also block loadMoreData until a callback
        // clears the flag.
        isLoadingMore = true;

        OkHttpUtils.requestPostJsonWithLoginCode(fragment.getContext(), paramsMap, listUrl, new GenericsCallback<String>(new JsonGenericsSerializator()) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mITaskListView.loadingDataLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mITaskListView.loadingDataFinish();
                isLoadingMore = false;
                // Only a failed first page reports failure, which shows the no-data view when
                // nothing is listed. Errors on later pages are silent.
                if (pageIndex == 1) {
                    mITaskListView.getDataFail("");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                mITaskListView.loadingDataFinish();
                // 请求成功
                if (getResultSuccess()) {
                    parsePage(response);
                    parseData(pageIndex);
                } else {
                    // An unsuccessful reply still passes an empty page, so a page-1 request clears
                    // the view's list. The server message then goes to getDataFail.
                    mITaskListView.setData(new ArrayList<>(), hasMore);
                    mITaskListView.getDataFail(getResponseMsg());
                }
                isLoadingMore = false;
            }
        });
    }

    /**
     * 解析Data,处理数据
     */
    private void parseData(int pageIndex) {
        // Page 1 with no model is reported as a failure. Any other reply refills the buffer from
        // the model, takes hasMore from the reply and passes both to the view.
        mITaskListView.getDataSuccess();
        if (pageIndex == 1 && getPageModel() == null) {
            // 第一次返回数据不正常时
            mITaskListView.getDataFail("");
        } else {
            if (reportBeans == null) {
                reportBeans = new ArrayList<>();
            } else if (!CheckUtil.isEmpty(reportBeans)) {
                reportBeans.clear();
            }

            if (!CheckUtil.isEmpty(getPageModel())) {
                reportBeans.addAll(getPageModel());
            }

            hasMore = isPageHasNext();

            if (reportBeans == null || reportBeans.size() < 0) {
                mITaskListView.getDataFail("");
                return;
            }
            mITaskListView.getDataSuccess();
            mITaskListView.setData(reportBeans, hasMore);
        }
    }

    /**
     * Stores the reply in reportParser, which getPageModel and isPageHasNext read. A subclass that
     * stores its reply elsewhere has to override those two as well.
     */
    protected void parsePage(String response) {
        reportParser = new Gson().fromJson(response, GSKaContractParser.class);
    }

    protected List<?> getPageModel() {
        // Null when no reply has been parsed or when CheckUtil treats the parser as empty.
        return CheckUtil.isEmpty(reportParser) ? null : reportParser.getModel();
    }

    protected boolean isPageHasNext() {
        // False until a reply has been parsed.
        return reportParser != null && reportParser.isHasNext();
    }

    @Override
    public void start() {
    }


    /**
     * The lifecycle hooks are all empty, and no state is released in them.
     */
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
