/*
 * Shows a paged list of box orders for the currently selected group, fetched by POST and shown in
 * a RecyclerView with swipe-to-refresh and load-more on scroll. init wires the views and listeners
 * and asks for the first page. requestData posts the page held in pageIndex and passes a
 * successful response to parserData. parserData replaces the list on page 0, adding a title row in
 * front, and appends rows on later pages. It then moves pageIndex forward while the server reports
 * more data. The flags isHeaderRefresh and isLoadingMore are shared by the pull gesture, the
 * scroll listener and the request callbacks, and both are cleared when a request ends.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsboxorderdetaillist.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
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
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectGroupEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsboxorderdetaillist.adapter.GSBoxOrderListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsboxorderdetaillist.bean.GSBoxOrderEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsboxorderdetaillist.bean.GSBoxOrderListParser;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity.GSShopDetailActivity;

public class GSBoxOrderDetailListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private CustomSwipeToRefresh customSwipeToRefresh;
    private RecyclerView recyclerView;
    private List<GSBoxOrderEntity> boxOrderList = new ArrayList<GSBoxOrderEntity>();
    private GSBoxOrderListAdapter gsBoxOrderListAdapter;
    private GSBoxOrderListParser boxOrderListParser;
    /**
     * Copied from the response's hasNext flag; it gates both further load-more requests and the
     * advance of pageIndex.
     */
    private boolean hasMore;
    /**
     * Zero-based page to request next; 0 means the response replaces the list, and any other value
     * means it is appended.
     */
    private int pageIndex;
    private int pageSize = 20;
    /**
     * Set before a load-more request and cleared in onResponse or onError, so scrolling starts at
     * most one load-more request at a time.
     */
    private boolean isLoadingMore;
    /**
     * Holds the model list of the latest response; on page 0 a title row is inserted into this
     * same list at index 0.
     */
    private List<GSBoxOrderEntity> boxOrderEntityList = new ArrayList<GSBoxOrderEntity>();
    private LinearLayout ll_topSelect;
    /**
     * True while the current request was started by the pull gesture, so onBefore does not set the
     * spinner a second time.
     */
    private boolean isHeaderRefresh = false;
    private RelativeLayout rl_noData;

    /**
     * Opens this screen from the given activity without any extras.
     */
    public static void lanuchActivity(Activity fromAct){
        Intent intent = new Intent(fromAct,GSBoxOrderDetailListActivity.class);
        fromAct.startActivity(intent);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_order_detail_list);
        init();
    }

    private void init() {
        customSwipeToRefresh = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ll_topSelect = (LinearLayout) findViewById(R.id.ll_topSelect);
        rl_noData = (RelativeLayout) findViewById(R.id.rl_noData);

        recyclerView.setHasFixedSize(true);

        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        customSwipeToRefresh.setOnRefreshListener(this);

        gsBoxOrderListAdapter = new GSBoxOrderListAdapter(this);
        recyclerView.setAdapter(gsBoxOrderListAdapter);
        // The footer stays hidden until the first response arrives; parserData then sets it from
        // hasNext.
        gsBoxOrderListAdapter.setHasMoreDataAndFooter(false, false);

        // The first load always starts from page 0.
        pageIndex = 0;
        requestData();


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll event posts a delayed hide of the refresh spinner.
                finishHeaderRefresh();
                // The top select bar shows once the first visible position is 1 or higher, meaning
                // the header row at position 0 has scrolled out of view, and it hides again when
                // that row returns.
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() >= 1) {
                    ll_topSelect.setVisibility(View.VISIBLE);
                } else {
                    ll_topSelect.setVisibility(View.GONE);
                }
            }
        });

        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // Loads the next page only when the last response reported more data and no
                // load-more request is already in flight.
                if (hasMore && !isLoadingMore) {
                    isLoadingMore = true;
                    requestData();
                }
            }
        });
        gsBoxOrderListAdapter.setOnItemClickListener(new GSBoxOrderListAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                // Opens shop detail only when a user is logged in and their job number equals the
                // selected group id; otherwise a message is shown instead.
                if(CommonUtil.checkIsLogined() && GSTokenEntity.getInstance().getJobNumber().equals(GSSelectGroupEntity.getInstance().getGroupId())){
                    GSBoxOrderEntity gsBoxOrderEntity = (GSBoxOrderEntity)object;
                    String shopId = gsBoxOrderEntity.getShopId();
                    GSShopDetailActivity.lanuchActivity(GSBoxOrderDetailListActivity.this,shopId,"1");
                } else{
                    CommonUtil.showContentMsg(GSBoxOrderDetailListActivity.this,"该门店不属于您,无法查看",false);
                }
            }
        });

    }

    private void requestData() {
        Map<String, Object> paramsMap = new HashMap<>();
        // The selected group id is sent as the code; codeType, statisticType and searchType are
        // always 1.
        String code = GSSelectGroupEntity.getInstance().getGroupId();
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", pageSize);
        paramsMap.put("code",code);
        paramsMap.put("codeType",1);
        paramsMap.put("statisticType",1);
        paramsMap.put("searchType",1);
        OkHttpUtils.requestPostJsonData(this, paramsMap, "/mnt/v2/cabinet/data/bd/order", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The spinner is shown here only for first-page loads not started by the gesture,
                // because a pull already shows its own spinner.
                if (!isHeaderRefresh && pageIndex == 0) {
                    customSwipeToRefresh.setRefreshing(true);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // A failed result leaves the list unchanged and shows the server message only when
                // it is non-empty.
                if (getResultSuccess()) {
                    Log.i("fxg", "boxOrderData:" + response);
                    boxOrderListParser = new Gson().fromJson(response, GSBoxOrderListParser.class);
                    parserData();
                } else {
                    if (!CheckUtil.isEmpty(getResponseMsg())) {
                        ToastUtils.showMsg(MyApplication.getContext(), getResponseMsg());
                    }

                }
                // Runs on success and failure alike, so the spinner hides and both flags reset and
                // a later refresh or load-more can start.
                finishHeaderRefresh();
                isHeaderRefresh = false;
                isLoadingMore = false;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the no-data view is shown over the list, which keeps its
                // rows.
                rl_noData.setVisibility(View.VISIBLE);
                finishHeaderRefresh();
                isHeaderRefresh = false;
                isLoadingMore = false;
            }
        });
    }

    private void parserData() {
        boxOrderEntityList = boxOrderListParser.getModel();
        hasMore = boxOrderListParser.isHasNext();

        // The total count is sent to the adapter as text for the header row.
        gsBoxOrderListAdapter.setShopNum(boxOrderListParser.getTotalCount() + "");
        gsBoxOrderListAdapter.setHasMoreDataAndFooter(hasMore, true);

        if (pageIndex == 0) {
            if (boxOrderEntityList != null && boxOrderEntityList.size() > 0) {
                recyclerView.scrollToPosition(0);
                rl_noData.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                GSBoxOrderEntity title = new GSBoxOrderEntity();
                title.isTitle = true;
                title.tag = "1";
                // Adds a synthetic title row so that, for example, 3 orders become 4 entries: the
                // title row followed by the 3 orders. The adapter draws this row with its middle
                // title layout.
                boxOrderEntityList.add(0,title);
                refreshData();
            } else {
                // An empty first page hides the list and shows the no-data view.
                rl_noData.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            // Later pages are appended without a title row, and an empty page adds nothing.
            if (boxOrderListParser.getModel() != null && boxOrderListParser.getModel().size() > 0) {
                gsBoxOrderListAdapter.appendToList(boxOrderListParser.getModel());
                gsBoxOrderListAdapter.notifyDataSetChanged();
            }

        }
        // For example, a first page with hasNext true moves pageIndex to 1, so the next load-more
        // asks for page 1; with hasNext false the index stays where it is.
        if (hasMore) {
            pageIndex++;
        }
    }

    /**
     * Clears the adapter's rows and loads the latest page in their place.
     */
    private void refreshData() {
        gsBoxOrderListAdapter.getList().clear();
        gsBoxOrderListAdapter.appendToList(boxOrderEntityList);
        gsBoxOrderListAdapter.notifyDataSetChanged();
    }

    /**
     * The spinner is hidden 1000 ms later instead of at once, on the UI thread through the view's
     * post queue.
     */
    public void finishHeaderRefresh() {
        customSwipeToRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                customSwipeToRefresh.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        headerRefreshData(true);
    }

    /**
     * A pull always reloads from page 0, and parserData then replaces the whole list.
     */
    private void headerRefreshData(boolean isHeaderRefresh) {
        this.isHeaderRefresh = isHeaderRefresh;
        pageIndex = 0;
        requestData();
    }
}
