/*
 * Shows a paged list of shops with their device and offline-device counts for one device type,
 * sortable by either count, with a totals header and a sticky sort bar. Sort taps in the bar or
 * the in-list title row update selectMidType and orderbyType/orderbyStatus, then restart at page
 * one through requestSelectListData; scrolling to the end calls requestShopList for the next page.
 * Each request is POSTed through the host activity and stamped with requestSeq so only the latest
 * reply is applied, then parsed in parserData, which replaces the list on page one and appends on
 * later pages. The host activity's swipe container and finishHeaderRefresh carry the refresh
 * spinner, so the activity must be set before any request.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsofflinedevicelist.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import operation.enmonster.com.gsoperation.gsbase.GSBasePageFragment;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnMiddleSelectListener;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecycleViewScrollListener;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ListOfflineDeviceMiddleSelectLay;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectMidType;
import operation.enmonster.com.gsoperation.gsmodules.gsofflinedevicelist.activity.GsOfflineDeviceActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsofflinedevicelist.adapter.GSOffLineDeviceListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsofflinedevicelist.bean.DeviceNumTotalEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsofflinedevicelist.bean.GSDeviceNumListParser;
import operation.enmonster.com.gsoperation.gsmodules.gsofflinedevicelist.bean.ShopDeviceNum;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity.GSShopDetailActivity;

/**
 * 离线设备数量列表
 */
public class OfflineDeviceFragment extends GSBasePageFragment implements IOnMiddleSelectListener {

    private GSOffLineDeviceListAdapter gsOffLineDeviceListAdapter;
    private RecyclerView recyclerView;
    private LinearLayout ll_topSelect;
    /**
     * Set only by the two-argument headerRefreshData, and kept across later sort changes and
     * pages.
     */
    private String searchText;
    private GSDeviceNumListParser sshopListParser;
    private ListOfflineDeviceMiddleSelectLay listMidSelectLay;
    private String orderType = "1";
    /**
     * pageIndex is the page the next requestShopList asks for; it is reset to 1 for every new
     * query and advanced in parserData only while the server reports more pages.
     */
    private int pageIndex = 1, pageSize = 10;
    private RelativeLayout rl_noData;
    /**
     * Sort state shared with the adapter's title row and the sticky bar: 0 means that column is
     * not sorted, 1 and 2 are the two directions. It is created in getData, so it is null until
     * the first fetch.
     */
    private GSSelectMidType selectMidType;

    private int orderbyType = 0;  // 1 按门店设备数排序，0 按离线设备数排序
    /**
     * Sent as orderStatus; 1 goes with arrow state 1 and 0 with arrow state 2.
     */
    private int orderbyStatus = 1;
    private boolean hasMore;
    /**
     * isHeaderRefresh tells onBefore the spinner is already showing; isLoadingMore keeps
     * onLoadMore from starting a second page request before the current one ends. Both are cleared
     * when the latest request finishes.
     */
    private boolean isHeaderRefresh = false, isLoadingMore;
    /**
     * Incremented by each request; a reply whose captured number no longer matches is dropped, so
     * a slow reply to an old sort or page cannot overwrite a newer one.
     */
    private int requestSeq;
    private GsOfflineDeviceActivity gsOfflineDeviceActivity;
    private int deviceType;
    private View view;
    private DeviceNumTotalEntity deviceNumTotalEntity;
    /**
     * Rows of the current first page, including the title row parserData inserts at index 0.
     */
    private List<ShopDeviceNum> sshopEntityList = new ArrayList<>();
    /**
     * The device type is also kept in the arguments, and onCreateView takes the activity again, so
     * both survive recreation. The activity must not be null: requests and loadingFinish use it.
     */
    public static OfflineDeviceFragment getInstance(GsOfflineDeviceActivity sshopSelectActivity, int type) {
        OfflineDeviceFragment shopManageFragment = new OfflineDeviceFragment();
        shopManageFragment.gsOfflineDeviceActivity = sshopSelectActivity;
        shopManageFragment.deviceType = type;
        Bundle args = new Bundle();
        args.putInt("deviceType", type);
        shopManageFragment.setArguments(args);
        return shopManageFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (getActivity() instanceof GsOfflineDeviceActivity) {
            gsOfflineDeviceActivity = (GsOfflineDeviceActivity) getActivity();
        }
        if (getArguments() != null) {
            // Falls back to the field's current value when the argument is absent.
            deviceType = getArguments().getInt("deviceType", deviceType);
        }
        // Inflated with no parent, so the root layout parameters from the XML are not applied
        // here; the framework attaches the returned view.
        view = inflater.inflate(R.layout.fragment_offline_device, null);
        initView();
        return view;
    }

    private void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ll_topSelect = (LinearLayout) view.findViewById(R.id.ll_topSelect);
        listMidSelectLay = (ListOfflineDeviceMiddleSelectLay) view.findViewById(R.id.listMidSelectLay);
        rl_noData = (RelativeLayout) view.findViewById(R.id.rl_noData);
        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager =
                new WrapContentLinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lmanager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Position 0 is the title row with the sort arrows. Once it scrolls off, the
                // sticky bar is shown and synced from selectMidType so both show the same sort.
                // For example, first visible position 3 shows the bar and position 0 hides it.
                int today = lmanager.findFirstVisibleItemPosition();
                if (today >= 1) {
                    ll_topSelect.setVisibility(View.VISIBLE);
                    listMidSelectLay.initSelectType(selectMidType);
                } else {
                    ll_topSelect.setVisibility(View.GONE);
                }
            }
        });
        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // Allows only one page request at a time, and none after the server has reported
                // the last page.
                if (hasMore && !isLoadingMore){
                    isLoadingMore = true;
                    requestShopList();
                }
            }
        });
    }

    @Override
    public void fetchData() {
        // Skipped until onCreateView has built the views, since getData uses recyclerView and
        // listMidSelectLay.
        if (view != null){
            getData();
        }
    }

    private void getData() {
        selectMidType = new GSSelectMidType();
        // Builds the arrow state from the stored sort. With the defaults orderbyType 0 and
        // orderbyStatus 1, the device column gets 0 and the offline column gets 1; orderbyStatus 0
        // would give 2 instead.
        selectMidType.setDeviceNumUpDown(orderbyType == 1 ? (orderbyStatus == 1 ? 1 : 2) : 0);
        selectMidType.setOfflineDeviceNumUpDown(orderbyType == 0 ? (orderbyStatus == 1 ? 1 : 2) : 0);
        // A new adapter replaces any earlier one on every fetch, so earlier rows and footer state
        // are discarded.
        gsOffLineDeviceListAdapter = new GSOffLineDeviceListAdapter(getActivity(), this, selectMidType);
        recyclerView.setAdapter(gsOffLineDeviceListAdapter);
        gsOffLineDeviceListAdapter.setHasMoreDataAndFooter(false, false);
        gsOffLineDeviceListAdapter.setOnItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                final ShopDeviceNum sshopEntity = (ShopDeviceNum) gsOffLineDeviceListAdapter.getItem(position);
                if (sshopEntity != null){
                    String shopId = sshopEntity.getShopId()+"";
                    GSShopDetailActivity.lanuchActivity(getActivity(), shopId, String.valueOf(deviceType));
                }
            }
        });
        typeData = "门店名";
        initMidSelectType(listMidSelectLay);
        // Starts from the first page no matter how far the previous list had been paged.
        pageIndex = 1;
        requestShopList();
    }

    private String typeData;
    private int deviceNumId = 0, offlineDeviceNumId = 1;

    private void initMidSelectType(final ListOfflineDeviceMiddleSelectLay listMiddleSelectLay) {
        listMiddleSelectLay.setTypeData("门店名");
        Log.i("fxg", "initMidSelectType");
        listMiddleSelectLay.initSelectType(selectMidType);
        listMiddleSelectLay.setOnClickDeviceNumListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDeviceNumTitle(listMiddleSelectLay);
            }
        });
        listMiddleSelectLay.setOnClickOfflineDeviceNumListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOfflineDeviceNumTitle(listMiddleSelectLay);
            }
        });
    }

    // 标题DeviceNum
    private void selectDeviceNumTitle(ListOfflineDeviceMiddleSelectLay listMiddleSelectLay) {
        Log.i("fxg", "selectDeviceNumTitle");
        // The parity of deviceNumId picks the next direction. It starts at 0, so the first tap
        // asks for 1, the next for 2, and so on, alternating.
        int upDownSelect = (deviceNumId % 2 == 0) ? 1 : 2;
        listMiddleSelectLay.selectDeviceNum(upDownSelect);
        deviceNumId++;
        selectMidType.setDeviceNumUpDown(upDownSelect);
        // Only one column is sorted at a time, so the other column's arrow is cleared.
        selectMidType.setOfflineDeviceNumUpDown(0);
        if (gsOffLineDeviceListAdapter != null) {
            gsOffLineDeviceListAdapter.updateTitleSelectData(selectMidType);
        }
        getOrderByData(upDownSelect);
    }

    // 标题离线设备数量
    private void selectOfflineDeviceNumTitle(ListOfflineDeviceMiddleSelectLay listMiddleSelectLay) {
        Log.i("fxg", "selectOfflineDeviceNumTitle");
        // offlineDeviceNumId starts at 1 because the default sort is already the offline count in
        // direction 1; the first tap therefore gives 2 and the next gives 1.
        int upDownSelect = (offlineDeviceNumId % 2 == 0) ? 1 : 2;
        listMiddleSelectLay.selectOfflineDeviceNum(upDownSelect);
        offlineDeviceNumId++;
        selectMidType.setDeviceNumUpDown(0);
        selectMidType.setOfflineDeviceNumUpDown(upDownSelect);
        if (gsOffLineDeviceListAdapter != null) {

            gsOffLineDeviceListAdapter.updateTitleSelectData(selectMidType);
        }
        getShouyiByData(upDownSelect);
    }

    // 门店设备数量
    private void getOrderByData(int selectId) {
        orderbyType = 1;
        // Direction 1 maps to orderStatus 1 and direction 2 maps to 0.
        orderbyStatus = (selectId == 1 ? 1 : 0);
        // Shows the spinner and marks this as a header refresh, so onBefore does not set the
        // spinner again.
        if (gsOfflineDeviceActivity != null && gsOfflineDeviceActivity.swipe_container != null) {
            gsOfflineDeviceActivity.swipe_container.setRefreshing(true);
        }
        isHeaderRefresh = true;
        requestSelectListData();
    }

    // 离线设备数量
    private void getShouyiByData(int selectId) {
        orderbyType = 0;
        orderbyStatus = (selectId == 1 ? 1 : 0);
        if (gsOfflineDeviceActivity != null && gsOfflineDeviceActivity.swipe_container != null) {
            gsOfflineDeviceActivity.swipe_container.setRefreshing(true);
        }
        isHeaderRefresh = true;
        requestSelectListData();
    }

    @Override
    public void onSelectOrderNum(boolean upToDown) {
        // Stores the chosen direction in the tap counter. Because selectDeviceNumTitle gives 1 on
        // even values and 2 on odd ones, the next tap on the column title reverses it: 1 leads to
        // 2, and 2 leads to 1.
        deviceNumId = upToDown ? 1 : 2;
        selectMidType.setDeviceNumUpDown(deviceNumId);
        selectMidType.setOfflineDeviceNumUpDown(0);
        getOrderByData(deviceNumId);
    }

    @Override
    public void onSelectShouyi(boolean upToDown) {
        // Same counter handling as onSelectOrderNum, for the offline column.
        offlineDeviceNumId = upToDown ? 1 : 2;
        selectMidType.setDeviceNumUpDown(0);
        selectMidType.setOfflineDeviceNumUpDown(offlineDeviceNumId);
        getShouyiByData(offlineDeviceNumId);
    }

    @Override
    public void onSelectSingleBoxOrder(boolean upToDown) {

    }

    @Override
    public void onSelectSingleBoxShouyi(boolean upToDown) {

    }

    @Override
    public void onSelectPusheTime(boolean upToDown) {

    }

    public void headerRefreshData(boolean isHeaderRefresh) {
        // Reloads page one with the current sort and search; the flag tells onBefore whether the
        // caller already shows the spinner.
        this.isHeaderRefresh = isHeaderRefresh;
        requestSelectListData();
    }

    public void headerRefreshData(boolean isHeaderRefresh, String searchKeyword) {
        this.isHeaderRefresh = isHeaderRefresh;
        // The new keyword, or its absence, then applies to every later page and sort change.
        this.searchText = searchKeyword;
        requestSelectListData();
    }

    private void requestSelectListData() {
        // Every new query starts at page 1, so parserData replaces the list instead of appending.
        pageIndex = 1;
        requestShopList();
    }

    private void requestShopList() {
        Map<String, Object> paramsMap = new HashMap<>();
        // seq is captured for this request's callbacks and compared with requestSeq when they run.
        final int seq = ++requestSeq;
        // searchKey is left out when CheckUtil reports the text empty, so the server gets no
        // filter.
        if (!CheckUtil.isEmpty(searchText)) {
            paramsMap.put("searchKey", searchText);
        }
        paramsMap.put("deviceType", deviceType);
        paramsMap.put("orderBy", orderbyType);
        paramsMap.put("orderStatus", orderbyStatus);
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", pageSize);
        // The host activity is passed as the request context and must be set; the callbacks below
        // also read its swipe_container.
        OkHttpUtils.requestPostJsonWithSelectCode(gsOfflineDeviceActivity, paramsMap, "/mnt/v2/cabinet/status/online-num", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The spinner is shown only for a first page not started by a header refresh,
                // whose spinner is already on; later pages don't show it.
                if (!isHeaderRefresh && pageIndex == 1 && gsOfflineDeviceActivity.swipe_container != null) {
                    gsOfflineDeviceActivity.swipe_container.setRefreshing(true);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // Replies to superseded requests are ignored and leave the flags to the newer
                // request.
                if (seq != requestSeq) {
                    return;
                }
                if (getResultSuccess()) {
                    sshopListParser = new Gson().fromJson(getobj(), GSDeviceNumListParser.class);
                    parserData();
                } else {
                    // On a failed later page the adapter is told there is no more data and no
                    // footer; rows already loaded stay.
                    if (pageIndex > 1) {
                        gsOffLineDeviceListAdapter.setHasMoreDataAndFooter(false, false);
                    }
                    if (!CheckUtil.isEmpty(getResponseMsg())) {
                        ToastUtils.showMsg(MyApplication.getContext(), getResponseMsg());
                    }
                }
                // The activity's refresh ends and both flags clear after success or failure, so
                // further loads can start.
                loadingFinish();
                isHeaderRefresh = false;
                isLoadingMore = false;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (seq != requestSeq) {
                    return;
                }
                // A network error ends the same way as a failed reply, but without a message.
                loadingFinish();
                isHeaderRefresh = false;
                isLoadingMore = false;
            }
        });
    }

    private void parserData() {
        if (sshopListParser != null) {
            // The parser's list is used as is; on page one the title row is inserted into it.
            sshopEntityList = sshopListParser.getShopDeviceNumList();
            deviceNumTotalEntity = new DeviceNumTotalEntity();
            deviceNumTotalEntity.setOfflineDevice(sshopListParser.getOfflineDevice());
            deviceNumTotalEntity.setTotalShop(sshopListParser.getTotalShop());
            deviceNumTotalEntity.setTotalDevice(sshopListParser.getTotalDevice());
            // hasMore drives both the adapter footer and the onLoadMore guard.
            hasMore = sshopListParser.isHasNext();
            gsOffLineDeviceListAdapter.updateTotalTitleData(deviceNumTotalEntity);
            gsOffLineDeviceListAdapter.setHasMoreDataAndFooter(hasMore, true);
            if (pageIndex == 1) {
                if (sshopEntityList != null && sshopEntityList.size() > 0) {
                    recyclerView.scrollToPosition(0);
                    rl_noData.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // The title row at index 0 carries the sort arrows and is the position the
                    // first scroll listener watches; it is added only on page one, so it appears
                    // once.
                    ShopDeviceNum sshopEntity = new ShopDeviceNum();
                    sshopEntity.isTitle = true;
                    sshopEntity.tag = "1";
                    sshopEntityList.add(0, sshopEntity);
                    refreshData();
                } else {
                    // An empty first page hides the list and shows the no-data view; the adapter's
                    // totals are still updated above.
                    rl_noData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            } else {
                if (sshopListParser.getShopDeviceNumList() != null && sshopListParser.getShopDeviceNumList().size() > 0) {
                    // Later pages are appended without a title row; an empty later page changes
                    // nothing but the footer.
                    gsOffLineDeviceListAdapter.appendToList(sshopListParser.getShopDeviceNumList());
                    gsOffLineDeviceListAdapter.notifyDataSetChanged();
                }
            }
            // Example: page 1 arrives with hasNext true, pageIndex becomes 2, and the next
            // onLoadMore asks for page 2. When hasNext is false it stays put, and onLoadMore is
            // blocked by hasMore.
            if (hasMore) pageIndex++;
        }
    }

    private void refreshData() {
        // Clears the adapter's list first, so a new first page replaces rows from any earlier
        // query instead of adding to them.
        gsOffLineDeviceListAdapter.getList().clear();
        gsOffLineDeviceListAdapter.appendToList(sshopEntityList);
        gsOffLineDeviceListAdapter.notifyDataSetChanged();
    }

    private void loadingFinish() {
        // Delegates to the activity, so it needs gsOfflineDeviceActivity set.
        gsOfflineDeviceActivity.finishHeaderRefresh();
    }
}
