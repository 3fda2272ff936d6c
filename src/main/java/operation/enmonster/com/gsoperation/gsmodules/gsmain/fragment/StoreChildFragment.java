/*
 * Shows a paged list of shops fetched by POST from the shop-list endpoint, filtered by an optional
 * search key and two optional conditions. headerRefresh restarts from page 0 and bumps a sequence
 * number, while the scroll listener asks for the next page only when the last reply reported more
 * and no page load is pending. Each reply is checked against the sequence number captured when its
 * request was built, so replies to requests made before the latest refresh are dropped. parserData
 * turns the first page into a title row plus shops and appends later pages, and the outer
 * StoreFragment is told when a refresh starts and ends.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmain.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecycleViewScrollListener;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.adapter.GSMyShopListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSShopDetailItemEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSShopDetailItemParser;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSTitleEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity.GSShopDetailActivity;

public class StoreChildFragment extends BaseFragment {
    /**
     * Outer fragment told through refreshUI before a refresh request and through
     * finishHeaderRefresh after each current reply; it may be null, and every use checks for that.
     */
    private StoreFragment storeFragment;
    /**
     * Zero-based page sent with the next request; reset to 0 by headerRefresh and advanced only
     * after a successful reply that reports a next page.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    private RecyclerView recyclerView;
    private GSMyShopListAdapter myShopListAdapter;
    private GSShopDetailItemParser sshopListParser;
    /**
     * Items of the latest successful page; on the first page a title row is inserted at index 0
     * before the list is copied into the adapter.
     */
    private List<GSShopDetailItemEntity> sshopEntityList = new ArrayList<>();
    /**
     * Set from the reply's next-page flag and cleared when a later page fails; gates the scroll
     * listener's load-more.
     */
    private boolean hasMore;
    private RelativeLayout rl_noData;
    private String searchKey;

    private String taskSelectCondition;//任务选择key
    private String selectCondition;//选择key
    private boolean isLoadingMore;//是否正在加载
    /**
     * Read in onBefore to decide whether the outer fragment shows its refresh state; cleared once
     * a current reply reaches onResponse.
     */
    private boolean isHeaderRefresh = true;//是否下拉刷新
    /**
     * Bumped by each headerRefresh and captured per request; load-more requests reuse the current
     * value, so a refresh started while a page is loading makes that page's reply stale.
     */
    private int requestSeq;//请求序号
    /**
     * @param storeFragment 外层fragment
     */
    public static StoreChildFragment getInstance(StoreFragment storeFragment) {
        StoreChildFragment fragment = new StoreChildFragment();
        fragment.storeFragment = storeFragment;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_child_store, null);
        initView();
        return view;
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Guard for parserData, which calls initView when the adapter is still missing.
        if (view == null) return;
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        rl_noData = (RelativeLayout) view.findViewById(R.id.rl_noData);
        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        myShopListAdapter = new GSMyShopListAdapter(getContext());
        recyclerView.setAdapter(myShopListAdapter);
        // No footer or more-data state until the first reply sets them.
        myShopListAdapter.setHasMoreDataAndFooter(false, false);
        myShopListAdapter.setOnItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                // position counts the title row inserted at index 0 on the first page; it is
                // stored on the item as its list id before the detail screen opens.
                GSShopDetailItemEntity item = (GSShopDetailItemEntity) myShopListAdapter.getItem(position);
                if (item != null) {
                    item.setListID(position);
                    GSShopDetailActivity.lanuchActivity(getActivity(), item);
                } else {
                    CommonUtil.showContentMsg(getActivity(), "数据为空", false);
                }

            }
        });
        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // isLoadingMore blocks a second request for the same page while one is pending;
                // the stored searchKey field is reused for the next page.
                if (hasMore && !isLoadingMore) {
                    isLoadingMore = true;
                    requestShopList(searchKey);
                }
            }
        });
        // Initial load: clears any stored search key but keeps selectCondition and
        // taskSelectCondition.
        headerRefresh(null);
    }

    /**
     * 下拉刷新
     */
    public void headerRefresh(String searchKey) {
        // Example: after pages 0 and 1 loaded with more to come, pageIndex is 2; a refresh sets it
        // back to 0 and bumps requestSeq, so a page-2 reply still in flight is ignored.
        pageIndex = 0;
        requestSeq++;
        isHeaderRefresh = true;
        this.searchKey = searchKey;
        requestShopList(searchKey);
    }

    /**
     * @param shopDetailItemInfo 更新商家item
     */
    public void updateItem(GSShopDetailItemEntity shopDetailItemInfo) {
        if (shopDetailItemInfo != null && myShopListAdapter != null) {
            myShopListAdapter.updateItem(shopDetailItemInfo);
        }
    }


    /**
     * 标签搜索
     */
    public void selectTagSearch(String selectCondition, String searchKey, String taskSelectCondition) {
        // The conditions stay in fields and are sent with every later refresh and page request
        // until replaced.
        this.selectCondition = selectCondition;
        this.taskSelectCondition = taskSelectCondition;
        headerRefresh(searchKey);

    }

    /**
     * Replaces the adapter's contents with sshopEntityList and shows the footer; used only for the
     * first page.
     */
    private void refreshData() {
        myShopListAdapter.setHasFooter(true);
        myShopListAdapter.getList().clear();
        myShopListAdapter.appendToList(sshopEntityList);
        myShopListAdapter.notifyDataSetChanged();
    }

    /**
     * 请求商家列表
     */
    private void requestShopList(final String searchKey) {
        Map<String, Object> paramsMap = new HashMap<>();
        // Captured now so the callbacks can compare it with requestSeq when the reply arrives.
        final int requestId = requestSeq;
        if (CommonUtil.checkIsLogined()) {
            // The job number is sent as code only when CommonUtil.checkIsLogined() returns true.
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");
        // Numbers are sent as strings; empty conditions and an empty search key are left out of
        // the body.
        paramsMap.put("pageIndex", pageIndex + "");
        paramsMap.put("pageSize", pageSize + "");
        paramsMap.put("type", "1");
        if (!CheckUtil.isEmpty(selectCondition)) {
            paramsMap.put("selectCondition", selectCondition);
        }
        if (!CheckUtil.isEmpty(searchKey)) {
            paramsMap.put("searchKey", searchKey);
        }
        if (!CheckUtil.isEmpty(taskSelectCondition)) {
            paramsMap.put("taskSelectCondition", taskSelectCondition);
        }
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/myshop/shoplistforselectcondition", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                Log.i("wx", ">>isHeaderRefresh>>" + isHeaderRefresh);
                // onBefore runs without the stale check; isHeaderRefresh is true only until a
                // refresh's reply arrives, so plain page loads normally skip refreshUI.
                if (isHeaderRefresh) {
                    if (storeFragment != null)
                        storeFragment.refreshUI();
                }
            }

            @Override
            public void onResponse(String s, int i) {
                // A reply whose captured id no longer matches requestSeq belongs to a request made
                // before the latest refresh and is dropped without touching any state.
                if (requestId != requestSeq) return;
                if (getResultSuccess()) {
                    sshopListParser = new Gson().fromJson(s, GSShopDetailItemParser.class);
                    parserData();
                } else {
                    // A failed later page stops paging by clearing hasMore; a failed first page
                    // leaves the list and hasMore unchanged.
                    if (pageIndex > 0) {
                        hasMore = false;
                        myShopListAdapter.setHasMoreDataAndFooter(false, false);
                    }
                    if (!CheckUtil.isEmpty(getResponseMsg())) {
                        ToastUtils.showMsg(MyApplication.getContext(), getResponseMsg());
                    }
                }
                if (storeFragment != null)
                    storeFragment.finishHeaderRefresh();
                // Reset after each current reply so the next load-more does not trigger refreshUI
                // in onBefore.
                isHeaderRefresh = false;
                isLoadingMore = false;
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // On a current error only the outer fragment's refresh and the load-more flag are
                // released; pageIndex is unchanged, so if hasMore is still set the next scroll
                // requests the same page.
                if (requestId != requestSeq) return;
                if (storeFragment != null)
                    storeFragment.finishHeaderRefresh();
                isLoadingMore = false;
            }

        });

    }

    private void parserData() {
        // If the adapter was never built, initView builds it and requests page 0 again instead of
        // using this reply.
        if (myShopListAdapter == null) {
            initView();
        } else {
            // Later pages also replace sshopEntityList, but only the first page copies it into the
            // adapter.
            sshopEntityList = sshopListParser.getModel();
            hasMore = sshopListParser.isHasNext();
            myShopListAdapter.setHasMoreDataAndFooter(hasMore, true);

            // Example: a first page of 20 shops with total count 57 becomes 21 rows, a title row
            // holding "57" followed by the 20 shops.
            if (pageIndex == 0) {
                if (sshopEntityList != null && sshopEntityList.size() > 0) {
                    recyclerView.scrollToPosition(0);
                    rl_noData.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    GSShopDetailItemEntity title = new GSShopDetailItemEntity();
                    title.setTitle(true);
                    GSTitleEntity gsTitleEntity = new GSTitleEntity();
                    gsTitleEntity.setTotleNum(sshopListParser.getTotalCount() + "");
                    title.setGsTitleEntity(gsTitleEntity);
                    // Inserted into the parsed list itself, so the title becomes row 0 of the
                    // adapter.
                    sshopEntityList.add(0, title);
                    refreshData();
                } else {
                    // On an empty or missing first page the old adapter rows stay but the list is
                    // hidden behind the no-data view.
                    rl_noData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            } else {
                // Later pages are appended after the existing rows; an empty or missing page adds
                // nothing.
                if (sshopListParser.getModel() != null && sshopListParser.getModel().size() > 0) {
                    myShopListAdapter.appendToList(sshopListParser.getModel());
                    myShopListAdapter.notifyDataSetChanged();
                }
            }

            // The index advances only when another page exists: with pageSize 20 and hasNext true
            // after page 0, the next scroll requests pageIndex 1.
            if (hasMore) {
                pageIndex++;
            }
        }
    }
}
