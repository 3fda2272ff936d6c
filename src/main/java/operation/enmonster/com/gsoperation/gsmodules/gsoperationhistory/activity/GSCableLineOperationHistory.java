/*
 * Shows a paged, pull-to-refresh list of cable operation log records for the device whose mac
 * arrives in the launching Intent. initView wires up the list and loads page 1. requestData posts
 * the mac, page index, page size and, for a logged-in user, the job number to the cable log
 * endpoint. Its callback parses the JSON into parserData, which replaces the list on page 1 or
 * appends later pages, then advances pageIndex. Pulls and scroll-to-bottom events both go through
 * requestData and share pageIndex, hasMore, isLoadingMore and isHeaderRefresh, and a sequence
 * counter lets only the most recently started request change that state.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsoperationhistory.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecycleViewScrollListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsoperationhistory.adapter.GSCableOperationAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsoperationhistory.bean.GSCableOperationEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsoperationhistory.bean.GSCableOperationListParser;

/**
 * The activity is its own SwipeRefreshLayout listener, so a pull gesture arrives in onRefresh.
 */
public class GSCableLineOperationHistory extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds only the last parsed page; on page 1 it is copied into the adapter, and the adapter's
     * list is what the screen shows.
     */
    private List<GSCableOperationEntity> operationList = new ArrayList<>();
    private GSCableOperationAdapter gsOperationAdapter;
    /**
     * The most recent parsed response; parserData reads it, so it must be assigned before
     * parserData runs.
     */
    private GSCableOperationListParser gsOperationListParser;
    private RecyclerView recyclerView;
    private RelativeLayout rl_noData;

    /**
     * Intent extra key that launchAct uses to write the mac and onCreate uses to read it back.
     */
    public static final String INTENT_PARAMS_Mac = "mac";
    private String mac ;

    /**
     * Other screens open this one here; the mac passed in becomes the "mac" field in every
     * request's model.
     */
    public static void launchAct(Activity fromAct,String mac) {
        Intent intent = new Intent(fromAct, GSCableLineOperationHistory.class);
        intent.putExtra(INTENT_PARAMS_Mac,mac);
        fromAct.startActivity(intent);
    }

    private CustomSwipeToRefresh customSwipeToRefresh;
    /**
     * Page number sent to the server; it is reset to 1 for the first load and each pull, and
     * parserData advances it only when the server reports more pages.
     */
    private int pageIndex;
    private int pageSize = 20;
    /**
     * Copied from the response's hasNext; scroll-triggered loading does nothing while it is false.
     */
    private boolean hasMore;
    /**
     * Set before a scroll-triggered request and cleared in both callbacks, so repeated
     * bottom-of-list events cannot start a duplicate page request.
     */
    private boolean isLoadingMore;
    /**
     * True only while a user pull is in flight, so onBefore does not turn on a spinner the pull
     * gesture already shows.
     */
    private boolean isHeaderRefresh = false;
    /**
     * Raised once per request; each callback compares its captured copy with this, so only the
     * latest request updates the screen.
     */
    private int requestSeq;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_history);

        mac = getIntent().getStringExtra(INTENT_PARAMS_Mac);

        initView();
    }

    private void initView() {
        customSwipeToRefresh = findViewById(R.id.swipe_container);
        recyclerView = findViewById(R.id.recyclerview);
        rl_noData = findViewById(R.id.rl_noData);

        customSwipeToRefresh.setOnRefreshListener(this);

        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        gsOperationAdapter = new GSCableOperationAdapter(this);
        recyclerView.setAdapter(gsOperationAdapter);
        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // Both checks matter: without hasMore the last page would be fetched again, and
                // without isLoadingMore every scroll event near the bottom would fire a request.
                if (hasMore && !isLoadingMore) {
                    isLoadingMore = true;
                    requestData();
                }
            }
        });

        // The initial load starts on page 1 with isHeaderRefresh still false, so onBefore shows
        // the spinner.
        pageIndex = 1;
        requestData();
    }

    private void requestData() {
        Map<String, Object> paramsMap = new HashMap<>();
        Map<String, Object> model = new HashMap<>();
        model.put("mac", mac);
        paramsMap.put("model", model);
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", pageSize);
        // The job number is added only for a logged-in user; codeType is sent either way.
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", 1);
        // Example: the first load takes seq 1; if the user pulls before it answers, the pull takes
        // seq 2, and the answer for seq 1 is then dropped in onError or onResponse.
        final int seq = ++requestSeq;

        OkHttpUtils.requestPostJsonData(this, paramsMap, "/mnt/cable/operate/log", new GenericsCallback<String>(
                new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // A pull already shows its spinner and later pages use the adapter footer, so only
                // a non-pull first-page load turns the spinner on here.
                if (!isHeaderRefresh && pageIndex == 1) {
                    customSwipeToRefresh.setRefreshing(true);
                }
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                // A superseded request must not clear the flags or hide the spinner that belong to
                // the request that replaced it.
                if (seq != requestSeq) {
                    return;
                }
                isLoadingMore = false;
                finishHeaderRefresh();
                // The dialog appears only when the base callback has a message; isFinish is false,
                // so closing it keeps the activity open.
                if (!CheckUtil.isEmpty(getResponseMsg())) {
                    showContentMsg(getResponseMsg(), false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (seq != requestSeq) {
                    return;
                }
                Log.i("fxg", "lockWareHistory:" + response);
                // On failure for page 2 or later, the footer is switched off so it stops offering
                // more; on page 1 the current list is left untouched.
                if (getResultSuccess()) {
                    gsOperationListParser = new Gson().fromJson(response, GSCableOperationListParser.class);
                    parserData();
                } else {
                    if (pageIndex > 1) {
                        gsOperationAdapter.setHasMoreDataAndFooter(false, false);
                    }
                    if (!CheckUtil.isEmpty(getResponseMsg())) {
                        ToastUtils.showMsg(MyApplication.getContext(), getResponseMsg());
                    }
                }
                // These resets run on both success and failure, so the spinner stops and a new
                // pull or load-more can start.
                finishHeaderRefresh();
                isHeaderRefresh = false;
                isLoadingMore = false;
            }
        });
    }

    /**
     * 结束下拉刷新
     */
    public void finishHeaderRefresh() {
        // The spinner is hidden 1000 ms after this call rather than at once, so it stays visible
        // for that long after the answer.
        customSwipeToRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                customSwipeToRefresh.setRefreshing(false);
            }
        }, 1000);
    }

    private void parserData() {

        // The field now refers to the new page's records; earlier pages survive only in the
        // adapter.
        operationList = gsOperationListParser.getModel();

        hasMore = gsOperationListParser.isHasNext();
        // The footer is updated from the hasNext just read, before the list itself changes.
        gsOperationAdapter.setHasMoreDataAndFooter(hasMore, true);

        // Page 1 replaces the whole list and toggles the empty view, so a null or empty model
        // hides the list and shows rl_noData. Later pages only append, and an empty later page
        // changes nothing.
        if (pageIndex == 1) {
            if (operationList != null && operationList.size() > 0) {
                // Jumps back to the top so a refreshed list is not shown at the old scroll
                // position.
                recyclerView.scrollToPosition(0);
                rl_noData.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                refreshData();
            } else {
                rl_noData.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            if (gsOperationListParser.getModel() != null && gsOperationListParser.getModel().size() > 0) {
                gsOperationAdapter.appendToList(gsOperationListParser.getModel());
                gsOperationAdapter.notifyDataSetChanged();
            }
        }

        // Example: page 1 with hasNext true moves pageIndex to 2, which the next scroll-triggered
        // request sends; with hasNext false it stays at 1 and hasMore blocks further loads.
        if (hasMore) {
            pageIndex++;
        }
    }

    /**
     * The adapter's own list is cleared before appending, so a refresh does not leave earlier
     * pages below the new first page.
     */
    private void refreshData() {
        gsOperationAdapter.getList().clear();
        gsOperationAdapter.appendToList(operationList);
        gsOperationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Passing true makes onBefore skip turning the spinner on for this request.
        headerRefreshData(true);
    }

    /**
     * Builds a single-button dialog; confirming it closes the activity only when isFinish is true.
     */
    private void showContentMsg(String msg, final boolean isFinish) {
        CommonDialog dialog = new CommonDialog(this, R.style.dialog, false, msg,
                "\u786e\u5b9a",
                false, false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (isFinish)
                    if (confirm) {
                        finish();
                    }
            }
        });
        dialog.show();
    }

    /**
     * Resetting pageIndex to 1 before requestData makes a pull fetch the first page, which
     * parserData then uses to replace the list rather than append to it.
     */
    private void headerRefreshData(boolean isHeaderRefresh) {
        this.isHeaderRefresh = isHeaderRefresh;
        pageIndex = 1;
        requestData();
    }
}
