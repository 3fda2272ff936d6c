/*
 * Shows a paged list of per-shop cabinet order statistics for one date range and one device type,
 * with a summary header row and sortable columns. Loading runs as a chain: requestSelectListData
 * resets the page and bumps requestSerial, requestAllData fetches the summary, and its response or
 * error always leads to requestOrderList, whose parsed page parserData merges into the adapter.
 * Scrolling to the end calls requestAllData again for the next page while hasMore holds and no
 * load is running. Sort selections rewrite selectMidType, orderbyType and orderbyStatus, then
 * restart from page 1. The hosting activity owns the refresh spinner, which onBefore shows and
 * loadingFinish stops.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsguijiorderlist.fragment;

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
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecycleViewScrollListener;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ListBoxOrderMiddleSelectLay;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectMidType;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsguijiorderlist.activity.GSguiOrderListActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsguijiorderlist.adapter.GSGuijiOrderListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsguijiorderlist.bean.GSGuijiOrderEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsguijiorderlist.bean.GSGuijiOrderListParser;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSMainAllDataEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity.GSShopDetailActivity;

/**
 * Each instance serves one combination of deviceType, selectTag and orderType set by getInstance,
 * and it also implements the sort listener that getData passes to the adapter as this.
 */
public class GuijiOrderFragment extends GSBasePageFragment implements ListBoxOrderMiddleSelectLay.OnSelectTypeListener {
    /**
     * Last parsed order-list response; parserData reads both its model list and its hasNext flag
     * from it.
     */
    private GSGuijiOrderListParser gsGuijiOrderListParser;
    private RecyclerView recyclerView;
    private RelativeLayout rl_noData;
    private GSGuijiOrderListAdapter gsGuijiOrderListAdapter;
    /**
     * Summary from the aggregation request, attached to the title row of page 1; it keeps its
     * previous value, or null, when that request fails.
     */
    private GSMainAllDataEntity mainAllDataEntity;
    /**
     * Set from the server's hasNext flag in parserData; the load-more listener only fires a
     * request while this is true.
     */
    private boolean hasMore;
    /**
     * Keeps load-more requests from overlapping; set before requestAllData and cleared in both
     * callbacks of the order list request.
     */
    private boolean isLoadingMore;
    /**
     * getDateType turns these tags into the statisticType sent to the server, and the sort
     * handlers test them before calling setPageMV.
     */
    public static final String todayTag = "todayTag";
    public static final String yestodayTag = "yestodayTag";
    public static final String lastWeekTag = "lastWeekTag";
    public static final String monthTag = "monthTag";

    /**
     * 大柜类型：1 小柜类型：2
     */
    private int deviceType;
    private String eventStatus;
    /**
     * 1-based page to request next; requestSelectListData resets it to 1, and parserData advances
     * it only when the server reports more pages.
     */
    private int pageIndex = 1;
    /**
     * Advanced for every new query; callbacks of earlier queries are ignored.
     */
    private int requestSerial;
    public static final String bigboxType = "1";
    public static final String smallboxType = "2";
    private String searchText;


    private int orderbyType = 0;// 0：按交易单量排序 1：按收益量排序 2：按单柜单量排序 3：按单柜收益排序 4：按回款量排序 5：按售货量排序
    /**
     * Sort direction sent as orderStatus: getOrderByData sets 1 when the chosen column's isUpDown
     * flag is true and 0 otherwise.
     */
    private int orderbyStatus = 1;
    private LinearLayout ll_topSelect;
    private ListBoxOrderMiddleSelectLay listMidSelectLay;

    /**
     * Label text for the middle select layout, set in getData before initMidSelectType reads it.
     */
    private String typeData;

    /**
     * Sort indicator state, rebuilt in getData and handed to the adapter and the select layouts;
     * the setXUpDown methods change this one object rather than replacing it.
     */
    private GSSelectMidType selectMidType;

    // 0.按交易单量排序1.按收益量排序 2.按单柜单量排序 3.按单柜收益排序4.按回款量排序5.按售货量排序
    private static final int totleOrderType = 0;
    private static final int totleShouyiType = 1;
    private static final int singleOrderType = 2;
    private static final int singleShouyiType = 3;
    private static final int backMoney = 4;
    private static final int sellBox = 5;

    /**
     * Starting indicator values for the order-count and income columns, derived in getData from
     * orderbyType and orderbyStatus.
     */
    private int orderNumId = 1;
    private int shouyiId = 0;


    /**
     * Rows of the latest parsed page; on page 1 the title row is inserted at index 0 before the
     * adapter is refilled.
     */
    private List<GSGuijiOrderEntity> gsGuijiOrderEntityList = new ArrayList<>();
    /**
     * True while a refresh whose spinner is already shown elsewhere (pull-to-refresh or a sort
     * change) runs; it stops onBefore from setting the spinner, and it is cleared when the order
     * list request ends.
     */
    private boolean isHeaderRefresh = false;
    /**
     * Initial sort column from getInstance; getData copies it into orderbyType and getPageType
     * maps it to a page type.
     */
    private int orderType;

    /**
     * Host activity that supplies swipe_container and finishHeaderRefresh, and serves as the
     * context of the aggregation request.
     */
    private GSguiOrderListActivity todayOrderActivity;


    /**
     * Configuration is written straight into fields, not into a Bundle, so the values exist only
     * on this instance.
     */
    public static GuijiOrderFragment getInstance(int deviceType, String selectTag, int orderType, GSguiOrderListActivity todayOrderActivity) {
        GuijiOrderFragment fragment = new GuijiOrderFragment();
        fragment.selectTag = selectTag;
        fragment.deviceType = deviceType;
        fragment.orderType = orderType;
        fragment.todayOrderActivity = todayOrderActivity;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a null root means the XML root's layout params are not resolved against
        // container.
        view = inflater.inflate(R.layout.fragment_guiji_order_income, null);
        initView();
        return view;
    }

    @Override
    public void fetchData() {
        // Loading starts only once onCreateView has set view; getData then builds the adapter and
        // issues the first request.
        if (view != null) {
         getData();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ll_topSelect = (LinearLayout) view.findViewById(R.id.ll_topSelect);
        listMidSelectLay = (ListBoxOrderMiddleSelectLay) view.findViewById(R.id.listMidSelectLay);
        rl_noData = (RelativeLayout) view.findViewById(R.id.rl_noData);
        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        // Load-more calls requestAllData directly, not requestSelectListData, so pageIndex and
        // requestSerial are kept and the next page belongs to the current query.
        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                if (hasMore && !isLoadingMore) {
                    isLoadingMore = true;
                    requestAllData();

                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position 0 is the title row added in parserData; once it scrolls away, the
                // pinned sort bar at the top is shown and re-synced with selectMidType.
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (position >= 1) {
                    ll_topSelect.setVisibility(View.VISIBLE);
                    listMidSelectLay.initSelectType(selectMidType, true, true);
                } else {
                    ll_topSelect.setVisibility(View.GONE);
                }

            }
        });


    }

    private void getData() {
                    // Each call builds a new selectMidType and adapter, so any list shown before
                    // is dropped and later sort handlers act on the new objects.
                    typeData = "门店名";
                    selectMidType = new GSSelectMidType();
                    // Both branches yield orderType itself. Example: orderType 1 gives orderbyType
                    // 1, orderNumId 0 and shouyiId 1 (orderbyStatus starts at 1); orderType 0
                    // gives orderNumId 1 and shouyiId 0.
                    orderbyType = orderType == totleOrderType ? 0 : Integer.valueOf(orderType);
                    orderNumId = orderbyType == 0 ? 1 : 0;
                    shouyiId = orderbyType == 1 ? orderbyStatus : 0;
                    selectMidType.setOrderNumUpDown(orderNumId); // 单队订单1，2
                    selectMidType.setShouYiUpDown(shouyiId); // 单队收益1，2
                    selectMidType.setSingleBoxOrderUpDown(0); // 单柜订单1，2
                    selectMidType.setSingleBoxShouyiUpDown(0);// 单柜收益1，2
                    selectMidType.setBackMoneyUpDown(0); // 退款1，2
                    // getBgType reads orderbyType, so the adapter must be created after
                    // orderbyType is set above.
                    gsGuijiOrderListAdapter = new GSGuijiOrderListAdapter(getActivity(), this, selectMidType, getBgType());
                    recyclerView.setAdapter(gsGuijiOrderListAdapter);
                    // The footer stays hidden until the first page reports whether more data
                    // exists.
                    gsGuijiOrderListAdapter.setHasMoreDataAndFooter(false, false);
                    gsGuijiOrderListAdapter.setOnItemClickListener(new IOnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, Object object, int position) {
                            // Only big-cabinet taps (deviceType 1) call setPageMV; a null item at
                            // the tapped position opens no detail screen.
                            if (deviceType == 1){ //大柜统计
                                setPageMV("10225", "big_order_list");
                            }
                            GSGuijiOrderEntity item = gsGuijiOrderListAdapter.getItem(position);
                            if (item != null) {
                                String shopId = item.getShopId();
                                GSShopDetailActivity.lanuchActivity(getActivity(), shopId, String.valueOf(deviceType));
                            }
                        }
                    });
                    initMidSelectType(listMidSelectLay);
                    // Starts the page-1 load under a fresh serial.
                    requestSelectListData();
    }

    private String getDateType() {
        String dateType = "";
        // An empty or unrecognised tag leaves dateType as an empty string, which is still sent as
        // statisticType.
        if (!CheckUtil.isEmpty(selectTag)) {
            switch (selectTag) {
                case todayTag:
                    dateType = "0";
                    break;
                case yestodayTag:
                    dateType = "1";
                    break;
                case lastWeekTag:
                    dateType = "2";
                    break;
                case monthTag:
                    dateType = "5";
                    break;
            }

        }
        return dateType;
    }


    private String getPageType() {
        String pageType = "";
        // orderType 1 maps to "1"; every other value, 0 included, maps to "2".
        if (orderType == 1) {// 收益
            pageType = "1";
        } else {
            pageType = "2";
        }

        return pageType;
    }

    private int getBgType() {
        // orderType.totleOrderType = 0:单队单量 .totleShouyiType = 1:单队收益
        return orderbyType == totleShouyiType ? 2 : 5;// 当前此界面bgType只设置两种
    }

    /**
     * 收益统计下刷新数据
     *
     * @param isHeaderRefresh 是否下拉刷新
     */
    public void headerRefreshData(boolean isHeaderRefresh) {
        // Passing true means the caller already shows the spinner, so onBefore leaves it alone;
        // searchText from an earlier call is kept.
        this.isHeaderRefresh = isHeaderRefresh;
        requestSelectListData();
    }

    public void headerRefreshData(boolean isHeaderRefresh, String searchKeyword) {
        this.isHeaderRefresh = isHeaderRefresh;
        // Replaces the search text; null or empty leaves searchKey out of the next order list
        // request.
        this.searchText = searchKeyword;
        requestSelectListData();
    }

    /**
     * 用于切换标签重新刷新数据
     */
    private void requestSelectListData() {
        pageIndex = 1;
        // Bumping the serial makes the callbacks of any request still in flight return early, so
        // an older response cannot overwrite the new query's results.
        requestSerial++;
        requestAllData();
    }

    /**
     * 请求汇总数据，完成后请求订单列表
     */
    private void requestAllData() {
        Map<String, Object> paramsMap = new HashMap<>();
        // Captured before the call so its callbacks can tell whether a newer query has started
        // since.
        final int serial = requestSerial;
        paramsMap.put("statisticType", getDateType());
        paramsMap.put("deviceType", deviceType + "");
        OkHttpUtils.requestPostJsonWithSelectCode(todayOrderActivity, paramsMap, "/mnt/v2/cabinetDashboardAggregation/detailData",
                new GenericsCallback<GSMainAllDataEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The spinner is shown only for a first page not already covered by a
                        // header refresh; load-more pages leave it hidden.
                        if (!isHeaderRefresh && pageIndex == 1 && todayOrderActivity.swipe_container != null) {
                            todayOrderActivity.swipe_container
                                    .setRefreshing(true);
                        }
                    }

                    @Override
                    public void onResponse(GSMainAllDataEntity response, int id) {
                        if (serial != requestSerial) {
                            return;
                        }
                        // A failed summary does not stop the list: mainAllDataEntity keeps its
                        // earlier value and the order list is still requested.
                        if (getResultSuccess()) {
                            mainAllDataEntity = response;
                        } else if (!CheckUtil.isEmpty(getResponseMsg())) {
                            ToastUtils.showMsg(MyApplication.getContext(), getResponseMsg());
                        }
                        requestOrderList();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (serial != requestSerial) {
                            return;
                        }
                        // Errors also continue to the order list, so rows can load without a
                        // summary.
                        requestOrderList();
                    }
                });

    }

    /**
     * 订单列表
     */
    private void requestOrderList() {

        // Base parameters come from CommonUtil; pageIndex sits at the top level while filters and
        // sorting go into the nested model map.
        Map<String, Object> paramsMap = CommonUtil.addSelectGroupCodeAndCodeType();
        paramsMap.put("pageIndex", pageIndex);
        Map<String, Object> model = new HashMap<>();
        model.put("statisticType", getDateType());
        if (!CheckUtil.isEmpty(searchText)) {
            model.put("searchKey", searchText);
        }
        model.put("searchType", "1");
        // deviceType goes in as an int here, but as a string in the aggregation request.
        model.put("deviceType", deviceType);
        GSTokenEntity tokenEntity = GSTokenEntity.getInstance();
        if (tokenEntity != null) {
            // bdType is added only when a token instance exists.
            model.put("bdType", tokenEntity.getBdType());
        }
        // The sort handlers here set only 0 to 5 for the type and 0 or 1 for the status, so those
        // values always pass these checks.
        if (orderbyType > -1) {
            model.put("orderType", orderbyType);
        }
        if (orderbyStatus > -1) {
            model.put("orderStatus", orderbyStatus);
        }

        paramsMap.put("model", model);
        // Equal to the aggregation callback's serial, since this method is reached only after that
        // callback's check passed.
        final int serial = requestSerial;
        Log.i("fxg", "orderType:" + orderbyType);
        Log.i("fxg", "orderStatus:" + orderbyStatus);
        OkHttpUtils.requestPostJsonData(getActivity(), paramsMap, "/mnt/v2/cabinet/order",
                new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (!isHeaderRefresh && pageIndex == 1 && todayOrderActivity != null && todayOrderActivity.swipe_container != null) {
                            todayOrderActivity.swipe_container
                                    .setRefreshing(true);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (serial != requestSerial) {
                            return;
                        }
                        Log.i("response:", response);
                        if (getResultSuccess()) {
                            // The raw String response is parsed with Gson into the parser type
                            // that parserData reads.
                            gsGuijiOrderListParser = new Gson().fromJson(response, GSGuijiOrderListParser.class);
                            parserData();
                        } else {
                            // A failed later page hides the footer; a failed first page leaves the
                            // current list untouched.
                            if (pageIndex > 1) {
                                gsGuijiOrderListAdapter.setHasMoreDataAndFooter(false, false);
                            }
                            if (!CheckUtil.isEmpty(getResponseMsg())) {
                                ToastUtils.showMsg(MyApplication.getContext(), getResponseMsg());
                            }
                        }
                        // The flags are reset on both success and failure, so the next
                        // pull-to-refresh or load-more is not blocked.
                        loadingFinish();
                        isHeaderRefresh = false;
                        isLoadingMore = false;

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (serial != requestSerial) {
                            return;
                        }
                        // pageIndex is unchanged on error, so the next load-more asks for the same
                        // page again.
                        loadingFinish();
                        isHeaderRefresh = false;
                        isLoadingMore = false;
                    }
                });
    }

    /**
     * 解析数据
     */
    private void parserData() {
        gsGuijiOrderEntityList = gsGuijiOrderListParser.getModel();
        hasMore = gsGuijiOrderListParser.isHasNext();
        if (gsGuijiOrderListAdapter != null) {
            // The footer follows hasMore on every successful page, first or later.
            gsGuijiOrderListAdapter.setHasMoreDataAndFooter(hasMore, true);
        }

        // Page 1 replaces the adapter contents; later pages are appended.
        if (pageIndex == 1) {
            if (gsGuijiOrderEntityList != null && gsGuijiOrderEntityList.size() > 0) {
                recyclerView.scrollToPosition(0);
                rl_noData.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // A title row at index 0 carries the summary; an empty first page gets no title
                // and shows the empty view instead.
                GSGuijiOrderEntity title = new GSGuijiOrderEntity();
                title.isTitle = true;
                title.tag = "1";
                title.setGsMainAllDataEntity(mainAllDataEntity);
                gsGuijiOrderEntityList.add(0, title);
                refreshData();
            } else {
                // The adapter's old rows are not cleared here, only hidden with the list.
                rl_noData.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            if (gsGuijiOrderListParser.getModel() != null && gsGuijiOrderListParser.getModel().size() > 0) {
                gsGuijiOrderListAdapter.appendToList(gsGuijiOrderListParser.getModel());
                gsGuijiOrderListAdapter.notifyDataSetChanged();
            }
        }
        // Example: page 1 with hasNext true makes pageIndex 2, so the next load-more asks for page
        // 2; with hasNext false it stays put and the scroll listener stops firing because hasMore
        // is false.
        if (hasMore) {
            pageIndex++;
        }
    }

    private void refreshData() {
        // Clearing through getList relies on it returning the adapter's own mutable list.
        gsGuijiOrderListAdapter.getList().clear();
        gsGuijiOrderListAdapter.appendToList(gsGuijiOrderEntityList);
        gsGuijiOrderListAdapter.notifyDataSetChanged();
    }

    private void loadingFinish() {
        // Ends the activity's refresh state; skipped when no activity was supplied.
        if (todayOrderActivity != null) {
            todayOrderActivity.finishHeaderRefresh();
        }
    }

    private void initMidSelectType(ListBoxOrderMiddleSelectLay listMiddleSelectLay) {
        // Sets the label and indicators of the inline sort bar; the pinned copy at the top is
        // synced later from the scroll listener.
        listMiddleSelectLay.setTypeData(typeData, false);
        listMiddleSelectLay.initSelectType(selectMidType, true, true);
        // Events from this layout reach this anonymous listener, which adds setPageMV calls that
        // the fragment's own onSelect methods lack.
        listMiddleSelectLay.setOnSelectTypeListener(new ListBoxOrderMiddleSelectLay.OnSelectTypeListener() {
            @Override
            public void onSelectOrder(boolean isUpDown) {
                Log.i("fxg", "init onSelectOrder");
                //检测当前是今天、昨天、还是上月
                if (selectTag.equals(todayTag)) {
                    setPageMV("10233", "small_equipment_order", "0");
                } else if (selectTag.equals(yestodayTag)) {
                    setPageMV("10233", "small_equipment_order", "1");
                } else if (selectTag.equals(monthTag)) {
                    setPageMV("10233", "small_equipment_order", "2");
                }
                //检测当前是大柜还是小柜
                if (deviceType == 1) {
                    setPageMV("10233", "small_equipment_order", "3");
                } else if (deviceType == 2) {
                    setPageMV("10233", "small_equipment_order", "4");
                }

                // The indicator is set before getOrderByData starts the reload; isUpDown true
                // becomes selectId 1, false becomes 2.
                setOrderUpDown(isUpDown);
                getOrderByData(totleOrderType, isUpDown ? 1 : 2);
            }

            @Override
            public void onSelectShouyi(boolean isUpDown) {
                Log.i("fxg", "init onSelectShouyi");
                //检测当前是今天、昨天、还是上月
                if (selectTag.equals(todayTag)) {
                    setPageMV("10234", "small_equipment_earing", "0");
                } else if (selectTag.equals(yestodayTag)) {
                    setPageMV("10234", "small_equipment_earing", "1");
                } else if (selectTag.equals(monthTag)) {
                    setPageMV("10234", "small_equipment_earing", "2");
                }
                //检测当前是大柜还是小柜
                if (deviceType == 1) {
                    setPageMV("10234", "small_equipment_earing", "3");
                } else if (deviceType == 2) {
                    setPageMV("10234", "small_equipment_earing", "4");
                }

                setShouyiUpDown(isUpDown);
                getOrderByData(totleShouyiType, isUpDown ? 1 : 2);
            }

            @Override
            public void onSelectSingleOrder(boolean isUpDown) {
                Log.i("fxg", "init onSelectSingleOrder");
                //检测当前是今天、昨天、还是上月
                if (selectTag.equals(todayTag)) {
                    setPageMV("10235", "small_equipment_single_order", "0");
                } else if (selectTag.equals(yestodayTag)) {
                    setPageMV("10235", "small_equipment_single_order", "1");
                } else if (selectTag.equals(monthTag)) {
                    setPageMV("10235", "small_equipment_single_order", "2");
                }
                //检测当前是大柜还是小柜
                if (deviceType == 1) {
                    setPageMV("10235", "small_equipment_single_order", "3");
                } else if (deviceType == 2) {
                    setPageMV("10235", "small_equipment_single_order", "4");
                }

                setSigleOrderUpDown(isUpDown);
                getOrderByData(singleOrderType, isUpDown ? 1 : 2);
            }

            @Override
            public void onSelectSingleShouyi(boolean isUpDown) {
                Log.i("fxg", "init onSelectSingleShouyi");

                //检测当前是今天、昨天、还是上月
                if (selectTag.equals(todayTag)) {
                    setPageMV("10236", "small_equipment_single_earing", "0");
                } else if (selectTag.equals(yestodayTag)) {
                    setPageMV("10236", "small_equipment_single_earing", "1");
                } else if (selectTag.equals(monthTag)) {
                    setPageMV("10236", "small_equipment_single_earing", "2");
                }
                //检测当前是大柜还是小柜
                if (deviceType == 1) {
                    setPageMV("10236", "small_equipment_single_earing", "3");
                } else if (deviceType == 2) {
                    setPageMV("10236", "small_equipment_single_earing", "4");
                }

                setSigleShouyiUpDown(isUpDown);
                getOrderByData(singleShouyiType, isUpDown ? 1 : 2);
            }

            @Override
            public void onSelectBackMoney(boolean isUpDown) {
                // The refund and sales sorts call no setPageMV.
                Log.i("fxg", "init onSelectBackMoney");
                setBackMoneyUpDown(isUpDown);
                getOrderByData(backMoney, isUpDown ? 1 : 2);
            }

            @Override
            public void onSelectSellBox(boolean isUpDown) {
                setSellBoxUpDown(isUpDown);
                getOrderByData(sellBox, isUpDown ? 1 : 2);
            }

        });


    }

    private void getOrderByData(int selectType, int selectId) {
        // selectId 1 becomes orderStatus 1 and anything else becomes 0, so the UI's 1/2 direction
        // codes differ from the 1/0 sent to the server. Example: onSelectShouyi(false) gives
        // orderbyType 1 and orderbyStatus 0.
        orderbyType = selectType;
        orderbyStatus = selectId == 1 ? 1 : 0;
        // The spinner is shown here, and isHeaderRefresh is set so onBefore does not set it a
        // second time.
        if(todayOrderActivity != null && todayOrderActivity.swipe_container != null){
            todayOrderActivity.swipe_container
                    .setRefreshing(true);
        }
        isHeaderRefresh = true;
        requestSelectListData();
    }

    @Override
    public void onSelectOrder(boolean isUpDown) {
        // These handlers do the same work as the inline listener's handlers, minus the setPageMV
        // calls.
        Log.i("fxg", "onSelectOrder");
        Log.i("fxg", "onSelectOrder isUpDown:" + isUpDown);
        setOrderUpDown(isUpDown);
        getOrderByData(totleOrderType, isUpDown ? 1 : 2);

    }

    @Override
    public void onSelectShouyi(boolean isUpDown) {
        Log.i("fxg", "onSelectShouyi");
        setShouyiUpDown(isUpDown);
        getOrderByData(totleShouyiType, isUpDown ? 1 : 2);
    }

    @Override
    public void onSelectSingleOrder(boolean isUpDown) {
        Log.i("fxg", "onSelectSingleOrder");
        setSigleOrderUpDown(isUpDown);
        getOrderByData(singleOrderType, isUpDown ? 1 : 2);
    }

    @Override
    public void onSelectSingleShouyi(boolean isUpDown) {
        Log.i("fxg", "onSelectSingleShouyi");
        setSigleShouyiUpDown(isUpDown);
        getOrderByData(singleShouyiType, isUpDown ? 1 : 2);
    }

    @Override
    public void onSelectBackMoney(boolean isUpDown) {
        Log.i("fxg", "onSelectBackMoney");
        setBackMoneyUpDown(isUpDown);
        getOrderByData(backMoney, isUpDown ? 1 : 2);
    }

    @Override
    public void onSelectSellBox(boolean isUpDown) {
        setSellBoxUpDown(isUpDown);
        getOrderByData(sellBox, isUpDown ? 1 : 2);
    }

    // 单队排序
    public void setOrderUpDown(boolean isUpDown) {
        // Each setXUpDown puts 1 or 2 in one column and 0 in the other five, so only one column
        // shows a direction at a time; only the indicator changes here, and getOrderByData changes
        // the request fields.
        int i = isUpDown ? 1 : 2;
        selectMidType.setOrderNumUpDown(i); // 单队订单,1,2
        selectMidType.setShouYiUpDown(0); // 单队收益1，2
        selectMidType.setSingleBoxOrderUpDown(0); // 单柜订单1，2
        selectMidType.setSingleBoxShouyiUpDown(0);// 单柜收益1，2
        selectMidType.setBackMoneyUpDown(0); // 退款1，2
        selectMidType.setSellBoxNumUpDown(0);
    }

    // 单队收益
    public void setShouyiUpDown(boolean isUpDown) {
        int i = isUpDown ? 1 : 2;
        selectMidType.setOrderNumUpDown(0);
        selectMidType.setShouYiUpDown(i);
        selectMidType.setSingleBoxOrderUpDown(0); // 单柜订单1，2
        selectMidType.setSingleBoxShouyiUpDown(0);// 单柜收益1，2
        selectMidType.setBackMoneyUpDown(0); // 退款1，2
        selectMidType.setSellBoxNumUpDown(0);
    }

    // 单柜单量
    public void setSigleOrderUpDown(boolean isUpDown) {
        int i = isUpDown ? 1 : 2;
        selectMidType.setOrderNumUpDown(0);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setSingleBoxOrderUpDown(i); // 单柜订单1，2
        selectMidType.setSingleBoxShouyiUpDown(0);// 单柜收益1，2
        selectMidType.setBackMoneyUpDown(0); // 退款1，2
        selectMidType.setSellBoxNumUpDown(0);
    }

    // 单柜收益
    public void setSigleShouyiUpDown(boolean isUpDown) {
        int i = isUpDown ? 1 : 2;
        selectMidType.setOrderNumUpDown(0);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setSingleBoxOrderUpDown(0); // 单柜订单1，2
        selectMidType.setSingleBoxShouyiUpDown(i);// 单柜收益1，2
        selectMidType.setBackMoneyUpDown(0); // 退款1，2
        selectMidType.setSellBoxNumUpDown(0);
    }

    // 退款量
    public void setBackMoneyUpDown(boolean isUpDown) {
        int i = isUpDown ? 1 : 2;
        selectMidType.setOrderNumUpDown(0);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setSingleBoxOrderUpDown(0); // 单柜订单1，2
        selectMidType.setSingleBoxShouyiUpDown(0);// 单柜收益1，2
        selectMidType.setBackMoneyUpDown(i); // 退款1，2
        selectMidType.setSellBoxNumUpDown(0);
    }

    // 售货量
    public void setSellBoxUpDown(boolean isUpDown) {
        int i = isUpDown ? 1 : 2;
        selectMidType.setOrderNumUpDown(0);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setSingleBoxOrderUpDown(0); // 单柜订单1，2
        selectMidType.setSingleBoxShouyiUpDown(0);// 单柜收益1，2
        selectMidType.setBackMoneyUpDown(0); // 退款1，2
        // getData never sets the sales column on its new selectMidType, so it keeps
        // GSSelectMidType's starting value until this method runs.
        selectMidType.setSellBoxNumUpDown(i);
    }


}
