/*
 * Lists the change orders of one contract, page by page, with pull-to-refresh and
 * scroll-to-load-more. A launcher supplies either a contract id or a contract bean, and the bean's
 * id takes priority in initView. requestModifyList posts the id with a page number, and parseData
 * puts the response into the adapter, the paging fields and the empty-state view. Several fields
 * are shared between the network callback, the scroll listener and onRefresh: pageIndex, hasMore,
 * isLoadingMore and requestGeneration. Together they keep pages in order and discard responses
 * that arrive after a refresh. Tapping a row opens GSContractChangeDetailActivity for that change
 * order.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractchange;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.AppBaseActivity;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecycleViewScrollListener;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gscommon.widget.LoadingView;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.KaContractBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.adapter.GsContractChangeAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.bean.GSContractChangeItemBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.bean.GSKaContractBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.bean.GSKaContractParser;

public class GSContractChangeListActivity extends AppBaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Intent extra keys, each written by one of the two lanuchAct overloads and read in onCreate.
     */
    private static final String INTENT_PARAMS_REPORTBEAN = "changeReportBean";
    private static final String INTENT_PARAMS_CONTRACTID = "changeContractId";
    private ActionBar actionBar;
    private CustomSwipeToRefresh swipeToRefresh;
    private TextView tv_contractNo,tv_contractStatus;
    private RecyclerView recyclerView;
    private GsContractChangeAdapter contractChangeAdapter;
    private RelativeLayout rl_noData;
    private LoadingView loadingView;
    private List<GSContractChangeItemBean> changeList = new ArrayList<>();
    /**
     * Page number for the next request. It starts at 1, onRefresh resets it, and parseData
     * advances it only when the server reports another page.
     */
    private int pageIndex = 1;
    /**
     * hasMore comes from the last response's hasNext flag. isLoadingMore blocks a second load-more
     * request while one is in flight.
     */
    private boolean isLoadingMore,hasMore;
    private GSKaContractParser reportParser;
    /**
     * Holds only the most recently parsed page; the adapter keeps the accumulated list.
     */
    private ArrayList<KaContractBean> reportBeans = new ArrayList<>();
    private GSKaContractBean kaContractBean;
    private Bundle bundle;
    private String contractId;
    /**
     * Bumped by every refresh. Each request captures the value current when it was sent and
     * compares it in onResponse.
     */
    private int requestGeneration;

    /**
     * Starts nothing when the id is empty or equals "0". Both overloads use request code 2000, so
     * the caller sees the same code whichever launcher it used.
     */
    public static void lanuchAct(Activity fromAct,String contractId){
        Intent intent = new Intent(fromAct,GSContractChangeListActivity.class);
        if (!CheckUtil.isEmpty(contractId) && !contractId.equals("0")){
            intent.putExtra(INTENT_PARAMS_CONTRACTID,contractId);
            fromAct.startActivityForResult(intent,2000);
        }
    }

    /**
     * Starts nothing when CheckUtil.isEmpty rejects the bean; otherwise the bean is passed as a
     * Serializable extra.
     */
    public static void lanuchAct(Activity fromAct,GSKaContractBean reportBean){
        Intent intent = new Intent(fromAct,GSContractChangeListActivity.class);
        if (!CheckUtil.isEmpty(reportBean)){
            Bundle bundle = new Bundle();
            bundle.putSerializable(INTENT_PARAMS_REPORTBEAN,reportBean);
            intent.putExtras(bundle);
            fromAct.startActivityForResult(intent,2000);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_kacontract_list);
        // Each launcher sets exactly one of the two extras. The other read yields null, and
        // initView decides which source supplies contractId.
        bundle = getIntent().getExtras();
        contractId = bundle.getString(INTENT_PARAMS_CONTRACTID);
        kaContractBean = (GSKaContractBean) bundle.getSerializable(INTENT_PARAMS_REPORTBEAN);
        initView();
    }

    private void initView(){
        actionBar = (ActionBar) findViewById(R.id.action_bar);
        swipeToRefresh = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        tv_contractNo = (TextView) findViewById(R.id.tv_contractNo);
        tv_contractStatus = (TextView) findViewById(R.id.tv_contractStatus);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rl_noData = (RelativeLayout) findViewById(R.id.rl_noData);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        swipeToRefresh.setOnRefreshListener(this);

        if (!CheckUtil.isEmpty(kaContractBean)){
            // The request id comes from this bean as a string, e.g. 15 becomes "15". Without a
            // bean, contractId is the id extra, or null if there is none.
            contractId = ""+kaContractBean.getContractId();
            String contractNO = kaContractBean.getContractNo();
            String contractStatusDesc = kaContractBean.getStatusDesc();
            tv_contractNo.setText("合同编号："+contractNO);
            tv_contractStatus.setText(contractStatusDesc);
            // The status text is filled in but the view is hidden.
            tv_contractStatus.setVisibility(View.GONE);
        }

        contractChangeAdapter = new GsContractChangeAdapter(this);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The footer stays off until the first page is parsed and parseData sets it from hasMore.
        contractChangeAdapter.setHasMoreDataAndFooter(false,false);
        recyclerView.setAdapter(contractChangeAdapter);
        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // The flag is set before the request is sent, so repeated scroll callbacks while
                // waiting don't ask for the same page twice. onError and onResponse clear it.
                if (hasMore && !isLoadingMore) {
                    isLoadingMore = true;
                    requestModifyList(contractId,pageIndex);
                }
            }
        });
        contractChangeAdapter.setOnChangeItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                // The detail screen gets a fresh bean holding only the change order's id. If the
                // clicked object is empty, the bean is passed on without an id.
                GSKaContractBean kaContractBean = new GSKaContractBean();
                if (!CheckUtil.isEmpty(object)){
                    String modifyContractId = ""+((KaContractBean) object).getModifyContractId();
                    kaContractBean.setModifyContractId(modifyContractId);
                }
                GSContractChangeDetailActivity.lanuchAct(GSContractChangeListActivity.this,kaContractBean);
            }
        });
        // Initial load of page 1, using the field's starting value.
        requestModifyList(contractId,pageIndex);

    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Bumping the generation makes any load-more response still in flight stale, so it cannot
        // append an old page after the list has restarted from page 1.
        requestGeneration++;
        requestModifyList(contractId,pageIndex);
    }

    private void finishRefresh() {
        // Clears the refresh spinner one second later. The Handler is bound to the thread that
        // calls finishRefresh.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                swipeToRefresh.setRefreshing(false);
            }
        }, 1000);
    }

    private void requestModifyList(String contractId,final int pageIndex){
        // Captured at send time. Example: a page 3 request is sent with generation 0, then a
        // refresh raises it to 1, so the page 3 reply fails the check in onResponse and is
        // dropped.
        final int generation = requestGeneration;
        Map<String, Object> paramsMap = new HashMap<>();
        Map<String, Object> model = new HashMap<>();
        model.put("contractId",contractId);
        paramsMap.put("pageIndex", pageIndex);
        // Request body: {pageIndex, pageSize 20, model {contractId}}. The pageIndex parameter is
        // final and shadows the field, so the callbacks see the page this request asked for.
        paramsMap.put("pageSize", 20);
        paramsMap.put("model", model);

        OkHttpUtils.requestPostJsonWithLoginCode(this,
                paramsMap,
                "/mnt/contract/modify/modify-list",
                new GenericsCallback<String>(new JsonGenericsSerializator()) {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.startLoading();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingView.finished();
                        isLoadingMore = false;
                        finishRefresh();
                        // Only a failed first page switches to the empty state. A failed later
                        // page keeps the rows already shown.
                        if (pageIndex == 1) {
                            rl_noData.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        ToastUtils.showMsg(GSContractChangeListActivity.this,e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingView.finished();
                        // A stale reply only releases the load-more flag. It neither parses data
                        // nor schedules finishRefresh; the newer request's own callback does that.
                        if (generation != requestGeneration) {
                            isLoadingMore = false;
                            return;
                        }
                        // The success flag and error message come from the GenericsCallback base.
                        // On success the whole response is parsed into reportParser before
                        // parseData reads it.
                        if (getResultSuccess()) {
                            reportParser = new Gson().fromJson(response, GSKaContractParser.class);
                            parseData(pageIndex);
                        } else {
                            rl_noData.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            ToastUtils.showMsg(GSContractChangeListActivity.this, getErrorMessage());
                        }
                        // Released after both the success and error-message paths, so the next
                        // scroll can request the following page.
                        isLoadingMore = false;
                        finishRefresh();
                    }
                });
    }

    private void parseData(int pageIndex){
        rl_noData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Taken from the response before the page is checked, so the load-more listener and footer
        // follow the server's hasNext.
        hasMore = reportParser.isHasNext();
        // An empty first page shows the empty state. A later page with no model adds nothing and
        // leaves existing rows in place.
        if (pageIndex == 1 && (CheckUtil.isEmpty(reportParser) || reportParser.getModel() == null) ){
            rl_noData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            // Emptied on every call, so only this response's rows are appended below.
            if (reportBeans == null){
                reportBeans = new ArrayList<>();
            } else if (!CheckUtil.isEmpty(reportBeans)) {
                reportBeans.clear();
            }
            if (!CheckUtil.isEmpty(reportParser.getModel())) {
                reportBeans.addAll(reportParser.getModel());
            }
            // Example: page 1 returns hasNext true, so the field becomes 2 and the next load-more
            // requests page 2. When hasNext is false the field is left alone, because load-more is
            // already blocked by hasMore.
            if (hasMore){
                // next page to request on load more
                this.pageIndex = pageIndex + 1;
            }
            if (reportBeans == null || reportBeans.size() < 0){
                rl_noData.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                rl_noData.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                if (contractChangeAdapter != null){
                    // Page 1 clears the adapter first, so a refresh replaces the list instead of
                    // appending to it.
                    if(pageIndex == 1){
                        contractChangeAdapter.getList().clear();
                    }
                    contractChangeAdapter.appendToList(reportBeans);
                    contractChangeAdapter.notifyDataSetChanged();
                    contractChangeAdapter.setFooterText("该合同没有更多修改单了");
                    // Shows the footer, with the no-more text used once hasMore is false, and
                    // tells the adapter whether more data follows.
                    contractChangeAdapter.setHasMoreDataAndFooter(hasMore,true);

                    // Emptiness is judged on the adapter's accumulated list, not on this page, so
                    // an empty later page never hides earlier rows.
                    if (CheckUtil.isEmpty(contractChangeAdapter.getList())) {
                        rl_noData.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

}
