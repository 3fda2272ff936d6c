/*
 * Shows a shop's header details and a paged list of follow-up tasks for the shop id passed in the
 * launching intent. At creation and on each pull-to-refresh, two separate POST requests start: one
 * fills the shop header views, and the other fetches a page of tasks. parserData either replaces
 * the adapter contents with that page (page 1) or appends it. Scrolling to the end asks for the
 * next page while the server reports more data and no page load is running. Each list request
 * captures refreshGeneration, so callbacks from before a refresh are ignored. Both requests share
 * the swipe spinner.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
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
import operation.enmonster.com.gsoperation.gsmodules.gstask.adapter.GsFollowedTaskAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsFollowShopInfo;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsFollowedTaskEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsFollowedTaskListParser;

public class GsFollowedTaskListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private TextView tv_shopName,tv_address,tv_ka,tv_BDName;
    private RecyclerView recyclerview;
    private CustomSwipeToRefresh swipe_container;
    private GsFollowedTaskAdapter gsFollowedTaskAdapter;
    private GsFollowedTaskListParser gsFollowedTaskListParser;
    private RelativeLayout rl_noData;
    /**
     * pageSize is fixed at 10 items per request. pageIndex is the 1-based page the next list
     * request asks for; it is reset to 1 before the first load and on every refresh.
     */
    private int pageSize = 10, pageIndex;
    /**
     * Cleared after every current list response; while it is false, a page-1 request shows the
     * spinner in onBefore.
     */
    private boolean isHeaderRefresh = false;
    private List<GsFollowedTaskEntity> followedTaskEntityList = new ArrayList<>();
    /**
     * 滑动加载更多是否有更多数据
     */
    private boolean hasMore,isLoadingMore;
    /**
     * Incremented by onRefresh. A list callback whose captured value no longer matches returns
     * early, so a late page from before the refresh cannot overwrite or append to the new list.
     */
    private int refreshGeneration;

    private String shopId;
    private static final String shopIdParams = "shopId";
    /**
     * Puts the shop id under the "shopId" extra, the only input that onCreate reads back.
     */
    public static void launchAct(Activity fromAct,String  shopId) {
        Intent intent = new Intent(fromAct, GsFollowedTaskListActivity.class);
        intent.putExtra(shopIdParams, shopId);
        fromAct.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followed_task_list);
        // Read before initView, because both requests started there put shopId in their
        // parameters.
        shopId = getIntent().getStringExtra(shopIdParams);
        //页面埋点
        setPagePV("1046", "follow_message");
        initView();
    }
    private void initView() {
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        tv_ka = (TextView) findViewById(R.id.tv_ka);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_BDName = (TextView) findViewById(R.id.tv_BDName);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        swipe_container = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        rl_noData = (RelativeLayout) findViewById(R.id.rl_noData);
        swipe_container.setOnRefreshListener(this);
        recyclerview.setHasFixedSize(true);
        //创建一个线性布局管理器
        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, WrapContentLinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        //创建并设置Adapter
        gsFollowedTaskAdapter = new GsFollowedTaskAdapter(this);
        recyclerview.setAdapter(gsFollowedTaskAdapter);
        /**滑动的监听*/
        recyclerview.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // hasMore comes from the last successful page. isLoadingMore blocks a second page
                // request while one is outstanding and is cleared only by a current-generation
                // list callback.
                if (hasMore && !isLoadingMore) {
                    isLoadingMore = true;
                    requestData();
                }
            }
        });
        //刷新
        pageIndex = 1;
        // The two requests run independently, with no fixed order of completion; each hides the
        // spinner on its own when it ends.
        requestShopDetail();
        requestData();

    }
    /**
     * 请求门店信息接口
     */
    private void requestShopDetail() {
        Map<String,Object> paramsMap = new HashMap<String,Object>();
        paramsMap.put("shopId",shopId);
        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/v2/task/follow/shopinfo", new GenericsCallback<GsFollowShopInfo>(new JsonGenericsSerializator()) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Shows the spinner for every header request, whatever started it.
                swipe_container.setRefreshing(true);
                Log.i("fxg", "GsFollowShopInfo:onBefore");
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                finishHeaderRefresh();
            }

            @Override
            public void onResponse(GsFollowShopInfo response, int id) {
                // On a failed result the header views keep their previous text and only the server
                // message is toasted.
                if (getResultSuccess()) {
                    setData(response);
                } else {
                    ToastUtils.showMsg(getResponseMsg());
                }
                finishHeaderRefresh();
            }

        });
    }
    /**
     * The group name view is hidden when the name is empty. The KA view is shown only when the KA
     * value is non-empty and not "0"; for example "1" shows it, while "0" or empty hides it.
     */
    private void setData(GsFollowShopInfo data){
        tv_shopName.setText(data.getShopName());
        tv_address.setText(data.getAddress());
        if (!CheckUtil.isEmpty(data.getGroupName())){
            tv_BDName.setVisibility(View.VISIBLE);
            tv_BDName.setText(data.getGroupName());
        }else{
            tv_BDName.setVisibility(View.GONE);
        }

        if (!CheckUtil.isEmpty(data.getKA())){
            if (data.getKA().equals("0")){
                tv_ka.setVisibility(View.GONE);
            }else {
                tv_ka.setVisibility(View.VISIBLE);
            }
        }else{
            tv_ka.setVisibility(View.GONE);
        }
    }
    /**
     * 请求跟进任务列表接口
     */
    private void requestData() {
        Map<String,Object> paramsMap = new HashMap<String,Object>();
        Map<String,Object> model = new HashMap<String, Object>();
        model.put("shopId",shopId);
        paramsMap.put("model",model);
        // pageIndex is read when the request is built, so it is the page prepared by the last
        // parserData or reset to 1 by onRefresh.
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", pageSize);
        // The job number is sent as the code only when logged in; codeType 1 is always sent.
        if (CommonUtil.checkIsLogined()){
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType",1);
        // Captures the generation at send time, for the stale check in both callbacks.
        final int generation = refreshGeneration;

        OkHttpUtils.requestPostJsonData(this, paramsMap, "/mnt/v2/task/follow/list", new GenericsCallback<String>(new JsonGenericsSerializator()) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                //如果加载更多或者主动刷新不弹刷新提醒
                if (!isHeaderRefresh && pageIndex == 1) {
                    swipe_container.setRefreshing(true);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A stale error is dropped without touching the loading flag, the spinner or the
                // dialog.
                if (generation != refreshGeneration) return;
                isLoadingMore = false;
                finishHeaderRefresh();
                // The dialog appears only when there is a message; isFinish false keeps the screen
                // open.
                if (!CheckUtil.isEmpty(getResponseMsg())) {
                    showContentMsg(getResponseMsg(), false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (generation != refreshGeneration) return;
                if (getResultSuccess()) {
                    // The raw string body is parsed here with Gson into the list parser, then
                    // handed to parserData.
                    gsFollowedTaskListParser = new Gson().fromJson(response, GsFollowedTaskListParser.class);
                    parserData();
                } else {
                    // For a later page, the footer switches to its no-more state; hasMore itself
                    // is left unchanged here.
                    if (pageIndex > 1) {
                        //显示footerView的缺省图
                        gsFollowedTaskAdapter.setHasMoreDataAndFooter(false, false);
                    }
                    if (!CheckUtil.isEmpty(getResponseMsg())) {
                        ToastUtils.showMsg(MyApplication.getContext(), getResponseMsg());
                    }
                }
                finishHeaderRefresh();
                // Both flags are reset after any current-generation response, success or not.
                isHeaderRefresh = false;
                isLoadingMore = false;
            }

        });
    }
    /**
     * 解析跟进任务数据列表
     */
    private void parserData() {
        // Holds only this page's items and may be null; the adapter keeps the accumulated list.
        followedTaskEntityList = gsFollowedTaskListParser.getModel();
        hasMore = gsFollowedTaskListParser.isHasNext();
        gsFollowedTaskAdapter.setHasMoreDataAndFooter(hasMore, true);
        // Page 1 replaces the adapter contents. A null or empty page shows the no-data view
        // instead and does not call refreshData, so the adapter's old items are not cleared.
        if (pageIndex == 1) {
            if (followedTaskEntityList != null && followedTaskEntityList.size() > 0) {
                recyclerview.scrollToPosition(0);
                rl_noData.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                refreshData();
            } else {
                rl_noData.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            }
        } else {
            // Later pages are appended; an empty or null page adds nothing.
            if (gsFollowedTaskListParser.getModel() != null && gsFollowedTaskListParser.getModel().size() > 0) {
                gsFollowedTaskAdapter.appendToList(gsFollowedTaskListParser.getModel());
                gsFollowedTaskAdapter.notifyDataSetChanged();
            }
        }
        // pageIndex advances only when the server reports another page. For example, page 1 with
        // hasNext true makes the next scroll load page 2. With hasNext false it stays at 1, and
        // onLoadMore stops requesting because hasMore is false.
        if (hasMore) {
            pageIndex++;
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Clearing before appending leaves the adapter holding exactly the new first page.
        gsFollowedTaskAdapter.getList().clear();
        gsFollowedTaskAdapter.appendToList(followedTaskEntityList);
        gsFollowedTaskAdapter.notifyDataSetChanged();
    }
    /**
     * 刷新结束
     */
    public void finishHeaderRefresh() {
        // Both requests call this, and each posts its own hide after 1000 ms. The spinner
        // therefore closes one second after whichever request finishes first, even if the other is
        // still running.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
            }
        }, 1000);
    }
    /**
     * 内容提示 -- 即只显示一个确定按钮
     *
     * @param msg      提示文字
     * @param isFinish 是否需要关闭当前页面
     */
    private void showContentMsg(String msg, final boolean isFinish) {
        // Single-button dialog; the screen closes only when isFinish is true and the button
        // confirms.
        CommonDialog dialog = new CommonDialog(this, R.style.dialog, false, msg, "确定", false, false, new CommonDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (isFinish && confirm) {
                    GsFollowedTaskListActivity.this.finish();
                }
            }

        });
        dialog.show();
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and increments the generation before the list request, so the new
        // callbacks capture the new value and any page still in flight becomes stale.
        // isLoadingMore is not reset here; the new response clears it.
        pageIndex = 1;
        refreshGeneration++;
        requestData();
        requestShopDetail();
    }

}
