/*
 * Shows a paged, pull-to-refresh list of operation log records for the pile device whose mac
 * arrives in the launching Intent, read from the v2 operation log list endpoint. initView wires up
 * the list and loads page 1. requestData posts the mac, page index, page size and, for a logged-in
 * user, the job number, then hands the parsed JSON to parserData. parserData replaces the list on
 * page 1 or appends later pages, then advances pageIndex. Each pull raises a generation counter,
 * so answers to requests started before the latest pull are dropped, while load-more requests
 * within one generation are all applied.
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
import operation.enmonster.com.gsoperation.gsmodules.gsoperationhistory.adapter.GSOperationAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsoperationhistory.bean.GSOperationEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsoperationhistory.bean.GSOperationListParser;

/**
 * The activity is its own SwipeRefreshLayout listener, so a pull gesture arrives in onRefresh.
 */
public class GSOperationHistory extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds only the last parsed page; on page 1 it is copied into the adapter, whose list is what
     * the screen shows.
     */
    private List<GSOperationEntity> operationList = new ArrayList<>();
    private GSOperationAdapter gsOperationAdapter;
    /**
     * The most recent parsed response; parserData reads it, so it must be assigned first.
     */
    private GSOperationListParser gsOperationListParser;
    private RecyclerView recyclerView;
    private RelativeLayout rl_noData;

    /**
     * Intent extra key written by launchAct and read back in onCreate.
     */
    public static final String INTENT_PARAMS_Mac = "mac";
    private String mac ;

    /**
     * Other screens open this one here; the mac passed in becomes the "mac" field of every
     * request's model.
     */
    public static void launchAct(Activity fromAct,String mac) {
        Intent intent = new Intent(fromAct, GSOperationHistory.class);
        intent.putExtra(INTENT_PARAMS_Mac,mac);
        fromAct.startActivity(intent);
    }

    private CustomSwipeToRefresh customSwipeToRefresh;
    /**
     * Page number sent to the server; it is reset to 1 on the first load and each pull, and raised
     * by parserData only while the server reports more pages.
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
     * True only while a user pull is in flight, so onBefore leaves the pull gesture's own spinner
     * alone.
     */
    private boolean isHeaderRefresh = false;
    /**
     * Changed only by headerRefreshData; callbacks whose captured value no longer matches belong
     * to an earlier refresh and are ignored.
     */
    private int requestGeneration;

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
        gsOperationAdapter = new GSOperationAdapter(this);
        recyclerView.setAdapter(gsOperationAdapter);
        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // Without hasMore the last page would be fetched again; without isLoadingMore each
                // scroll event near the bottom would fire another request.
                if (hasMore && !isLoadingMore) {
                    isLoadingMore = true;
                    requestData();
                }
            }
        });

        // The initial load starts on page 1 with isHeaderRefresh false, so onBefore turns the
        // spinner on.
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
        // The job number is sent only for a logged-in user; codeType is always 1.
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", 1);
        // The counter is read here, not raised. Example: the first load and a page-2 load both
        // capture 0; a pull raises the counter to 1 before its own request, so any later answer
        // tagged 0 is ignored.
        final int generation = requestGeneration;

        OkHttpUtils.requestPostJsonData(this, paramsMap, "/mnt/v2/device/piledevice/operation/log/list", new GenericsCallback<String>(
                new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Pulls show their own spinner and later pages use the adapter footer, so only a
                // non-pull first-page load turns the spinner on here.
                if (!isHeaderRefresh && pageIndex == 1) {
                    customSwipeToRefresh.setRefreshing(true);
                }
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                // A request from before the latest pull must not clear the flags or hide the
                // spinner of the refresh that replaced it.
                if (generation != requestGeneration) {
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
                Log.i("fxg", "lockWareHistory:" + response);
                // The log call comes before this check, so dropped answers are still logged.
                if (generation != requestGeneration) {
                    return;
                }
                if (getResultSuccess()) {
                    gsOperationListParser = new Gson().fromJson(response, GSOperationListParser.class);
                    parserData();
                } else {
                    // On failure for page 2 or later, the footer is switched off; a failed first
                    // page leaves the current list as it is.
                    if (pageIndex > 1) {
                        gsOperationAdapter.setHasMoreDataAndFooter(false, false);
                    }
                    if (!CheckUtil.isEmpty(getResponseMsg())) {
                        ToastUtils.showMsg(MyApplication.getContext(), getResponseMsg());
                    }
                }
                // These resets run on success and failure alike, so the spinner stops and new
                // loads can start.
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
        // The spinner is hidden 1000 ms after this call, so it stays on that long after the
        // answer.
        customSwipeToRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                customSwipeToRefresh.setRefreshing(false);
            }
        }, 1000);
    }

    private void parserData() {

        operationList = gsOperationListParser.getModel();

        // hasNext drives both the footer and the scroll guard, and it decides below whether
        // pageIndex advances.
        hasMore = gsOperationListParser.isHasNext();
        gsOperationAdapter.setHasMoreDataAndFooter(hasMore, true);

        // Page 1 replaces the list and toggles the empty view, so a null or empty model shows
        // rl_noData. Later pages only append, and an empty later page changes nothing.
        if (pageIndex == 1) {
            if (operationList != null && operationList.size() > 0) {
                // Returns to the top so refreshed data is not shown at the old scroll position.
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

        // Example: after page 2 with hasNext true, pageIndex becomes 3 for the next scroll load;
        // with hasNext false it stays at 2 and hasMore stops further loads.
        if (hasMore) {
            pageIndex++;
        }
    }

    /**
     * The adapter's own list is cleared before appending, so a refresh drops every previously
     * appended page.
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

    private void headerRefreshData(boolean isHeaderRefresh) {
        this.isHeaderRefresh = isHeaderRefresh;
        // This must come before requestData, so the new request captures the new generation while
        // requests already in flight keep the old one.
        requestGeneration++;
        pageIndex = 1;
        requestData();
    }
}
