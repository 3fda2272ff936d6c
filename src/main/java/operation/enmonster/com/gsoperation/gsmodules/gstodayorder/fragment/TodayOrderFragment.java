/*
 * Shows a paged, sortable list of shop figures for one date range, with a synthetic title row on
 * top that carries summary data. Loading runs in a fixed chain: requestAllData fetches the summary
 * and then calls requestShopList from both its success and error paths, and that reply goes
 * through parserData into the adapter. A shared GSSelectMidType records which of four sort columns
 * is active and in which direction. The title-bar and listener handlers rewrite it, set
 * orderbyType and orderbyStatus, and restart from page 0. listRequestSeq lets replies from
 * superseded reloads be dropped, while pageIndex, hasMore and isLoadingMore drive paging on
 * scroll.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstodayorder.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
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
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ListMiddleSelectLay;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectMidType;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSMainAllDataEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity.GSShopDetailActivity;
import operation.enmonster.com.gsoperation.gsmodules.gstodayorder.activity.GSTodayOrderActivity;
import operation.enmonster.com.gsoperation.gsmodules.gstodayorder.adapter.GSTodayOrderListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsusestore.bean.GSshopEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsusestore.bean.GSshopListParser;

/**
 * @desc 今日订单
 */
public class TodayOrderFragment extends GSBasePageFragment implements IOnMiddleSelectListener {
    private RelativeLayout rl_noData;
    private LinearLayout ll_topSelect;
    private RecyclerView recyclerView;
    private ListMiddleSelectLay listMidSelectLay;
    /**
     * One object, passed to the adapter constructor and to the pinned sort bar; the sort handlers
     * change it in place and set the three unselected columns to 0, so only one column carries a
     * direction.
     */
    private GSSelectMidType selectMidType;
    /**
     * Holds the last successful summary reply; a failed summary request leaves the previous value
     * (null before the first success), and that value is what goes onto the title row.
     */
    private GSMainAllDataEntity mainAllDataEntity;
    // 当前请求页数
    private int pageIndex = 0;
    // 排序类型:0:单量 1:收益 2:单枪单量 3:单枪收益
    private int orderbyType = 0;
    // 排序规则
    private int orderbyStatus = 1;
    /**
     * Holds the items of the latest reply; on page 0 the title row is inserted at index 0 of this
     * same list before it is copied into the adapter.
     */
    private List<GSshopEntity> sshopEntityList = new ArrayList<>();
    private GSshopListParser sshopListParser;
    private GSTodayOrderListAdapter gsTodayOrderListAdapter;
    /**
     * This is the label given to the sort bar by initMidSelectType; getData sets it just before
     * that call.
     */
    private String typeData;
    /**
     * These date tags are passed to getInstance; getDateType and initGS switch on them to pick the
     * request's dateType and the page-view status.
     */
    public static final String todayTag = "todayTag";
    public static final String yestodayTag = "yestodayTag";
    public static final String lastWeekTag = "lastWeekTag";
    public static final String monthTag = "monthTag";
    /**
     * When true, requestAllData leaves the swipe spinner alone; the sort handlers set it and turn
     * the spinner on themselves. It is cleared after every list reply that is not discarded as
     * stale.
     */
    private boolean isHeaderRefresh = false;
    // 点击事件的类型：0:单量 1:收益
    private String orderType;
    /**
     * Set before a load-more request and cleared when its reply or error arrives, so repeated
     * onLoadMore calls do not send a second page request while one is pending.
     */
    private boolean isLoadingMore;
    // 是否有更多数据
    private boolean hasMore;
    /**
     * The hosting activity supplied by getInstance, used for its swipe_container spinner and
     * finishHeaderRefresh; it may be null.
     */
    private GSTodayOrderActivity todayOrderActivity;
    // 单量升降序点击频率
    private int orderNumId = 1;
    // 收益升降序点击频率
    private int shouyiId = 0;
    // 单枪单量升降序点击频率
    private int singleBoxOrder = 0;
    // 单枪收益升降序点击频率
    private int singleBoxShouyi = 0;
    /**
     * Kept across requests: the two-argument headerRefreshData replaces it, and every list
     * request, including load-more, sends it when it is non-empty.
     */
    private String searchText;
    // 列表重新加载的序号，用于丢弃旧请求的返回
    private int listRequestSeq = 0;

    /**
     * initGS sets this from selectTag, and every setPageMV call passes it; it stays null if
     * selectTag is empty or is not one of the four tags.
     */
    private String eventStatus;


    /**
     * Fields are assigned directly on the new instance rather than through an arguments Bundle;
     * orderType is the starting sort type as numeric text, which getData parses later.
     */
    public static TodayOrderFragment getInstance(String selectTag, String orderType, GSTodayOrderActivity todayOrderActivity) {
        TodayOrderFragment todayOrderFragment = new TodayOrderFragment();
        todayOrderFragment.selectTag = selectTag;
        todayOrderFragment.orderType = orderType;
        todayOrderFragment.todayOrderActivity = todayOrderActivity;
        return todayOrderFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // This only inflates and binds views; creating the adapter and sending the first request
        // wait for fetchData, which checks that view is set.
        view = inflater.inflate(R.layout.fragment_today_order_income, null);
        initView();
        return view;
    }

    @Override
    public void fetchData() {
        // getData must run before initGS, because it sets orderbyType from orderType and initGS
        // reads orderbyType to choose the page ID.
        if (null != view) {
            getData();
            initGS();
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

    private void initGS() {
        String pageID ;
        String pageName ;
        // Sort type 1 selects the second page ID and name pair; every other sort type, including
        // the default 0, selects the first.
        if(orderbyType==1){
            pageID = "1004";
            pageName = "benefit";
        }else{
            pageID = "1003";
            pageName = "orders";
        }
        String pageStatus = "";
        String pageStatusName = "";
        // With an empty selectTag, eventStatus stays null and setPagePV is skipped.
        if (!CheckUtil.isEmpty(selectTag)) {

            switch (selectTag) {
                case todayTag:
                    pageStatus = "0";
                    pageStatusName = "今天";
                    eventStatus = "0";
                    break;
                case yestodayTag:
                    pageStatus = "1";
                    pageStatusName = "昨天";
                    eventStatus = "1";
                    break;
                case lastWeekTag:
                    // The last-week tag maps to "2b" here, while getDateType sends "2" for the
                    // same tag; the two values go to different calls.
                    pageStatus = "2b";
                    pageStatusName = "近7天";
                    eventStatus = "2b";
                    break;
                case monthTag:
                    pageStatus = "3";
                    pageStatusName = "本月";
                    eventStatus = "3";
                    break;
                default:
                    break;
            }
            setPagePV(pageID, pageName, pageStatus, pageStatusName);
        }

    }

    private void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ll_topSelect = (LinearLayout) view.findViewById(R.id.ll_topSelect);
        listMidSelectLay = (ListMiddleSelectLay) view.findViewById(R.id.listMidSelectLay);
        rl_noData = (RelativeLayout) view.findViewById(R.id.rl_noData);

        recyclerView.setHasFixedSize(true);
        final WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 标题项滚出屏幕后显示顶部悬停的排序栏
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() >= 1) {
                    ll_topSelect.setVisibility(View.VISIBLE);
                    listMidSelectLay.initSelectType(selectMidType);
                } else {
                    ll_topSelect.setVisibility(View.GONE);
                }
            }
        });

        // This second scroll listener handles paging; onLoadMore requests the pageIndex that
        // parserData already advanced and does not bump listRequestSeq, so a later reload still
        // makes its reply stale.
        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                Log.i("wx", ">>onLoadMore>>");
                // hasMore stays false until a reply reports a next page, so scrolling before then
                // sends nothing.
                if (hasMore && !isLoadingMore) {
                    isLoadingMore = true;
                    requestShopList();
                }
            }
        });
    }

    private void getData() {
        // orderType must be empty or numeric text, and empty means sort type 0; Integer.valueOf
        // throws NumberFormatException for anything else.
        orderbyType = CheckUtil.isEmpty(orderType) ? 0 : Integer.valueOf(orderType);
        selectMidType = new GSSelectMidType();
        // These lines seed the header arrows from the starting sort. For orderType "0", orderNumId
        // is 1 and shouyiId is 0; for "1", orderNumId is 0 and shouyiId takes orderbyStatus, which
        // is still 1. The same counters decide the next click direction in the title handlers.
        orderNumId = orderbyType == 0 ? 1 : 0;
        shouyiId = orderbyType == 1 ? orderbyStatus : 0;
        selectMidType.setOrderNumUpDown(orderNumId);
        selectMidType.setShouYiUpDown(shouyiId);
        selectMidType.setSingleBoxOrderUpDown(0);
        selectMidType.setSingleBoxShouyiUpDown(0);
        // getBgType is read only once here, so the adapter keeps the background type of the
        // starting sort even after a later sort change.
        gsTodayOrderListAdapter = new GSTodayOrderListAdapter(getActivity(), this, selectMidType, orderbyType, getBgType());
        recyclerView.setAdapter(gsTodayOrderListAdapter);
        // No footer is shown until the first reply says whether more pages exist.
        gsTodayOrderListAdapter.setHasMoreDataAndFooter(false, false);
        gsTodayOrderListAdapter.setOnItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                GSshopEntity gSshopEntity = gsTodayOrderListAdapter.getItem(position);
                // A null item is skipped; otherwise the shop's ID opens the detail screen, with
                // "3" as the fixed second argument.
                if (null != gSshopEntity) {
                    String shopCode = gSshopEntity.getShopId();
                    GSShopDetailActivity.lanuchActivity(getActivity(), shopCode, String.valueOf(3));
                }
            }
        });

        typeData = "门店名";

        initMidSelectType(listMidSelectLay);

        // First load: page 0 with the starting sort; listRequestSeq is not bumped here, so it
        // stays 0 until a reload.
        pageIndex = 0;
        requestAllData();
    }

    //0:今天 1:昨天 2:近7天 5:本月
    private String getDateType() {
        // Returns an empty string when selectTag is empty or unrecognized, and that empty value is
        // still sent as dateType. Example: monthTag gives "5", not the "3" that initGS uses.
        String dateType = "";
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
                    dateType = "5";  //本月的查询标识
                    break;
                default:
                    break;
            }
        }

        return dateType;
    }


    /**
     * 收益排序时为 2，否则为 5
     *
     * @return
     */
    private int getBgType() {
        return orderbyType == 1 ? 2 : 5;
    }


    /**
     * This is the public entry for a refresh; it keeps the current sort and searchText and
     * restarts from page 0.
     */
    public void headerRefreshData(boolean isHeaderRefresh) {
        this.isHeaderRefresh = isHeaderRefresh;
        requestSelectListData();
    }

    /**
     * Same as the one-argument form, but it first replaces searchText; null or empty drops the
     * filter from later requests.
     */
    public void headerRefreshData(boolean isHeaderRefresh, String searchKeyword) {
        this.isHeaderRefresh = isHeaderRefresh;
        this.searchText = searchKeyword;
        requestSelectListData();
    }

    private void requestSelectListData() {
        // Bumping the sequence first makes any list reply still in flight, including a load-more,
        // stale; requestShopList compares its captured value against this when the reply returns.
        listRequestSeq++;
        pageIndex = 0;
        requestAllData();
    }

    //region 请求数据
    private void requestAllData() {
        Map<String, Object> paramsMap = CommonUtil.addSelectGroupCodeAndCodeType();
        paramsMap.put("dateType", getDateType());
        // pageType is fixed at "5" for the summary request only; the list request does not send
        // it.
        paramsMap.put("pageType", "5");

        OkHttpUtils.requestPostJsonData(getActivity(), paramsMap, "/mnt/v2/dashboard/page/index",
                new GenericsCallback<GSMainAllDataEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The spinner is turned on here only for a page-0 load that is not marked
                        // as a header refresh; the sort handlers set isHeaderRefresh and show the
                        // spinner themselves.
                        if (!isHeaderRefresh && pageIndex == 0 && null != todayOrderActivity && null != todayOrderActivity.swipe_container) {
                            todayOrderActivity.swipe_container.setRefreshing(true);
                        }
                    }

                    @Override
                    public void onResponse(GSMainAllDataEntity gsMainAllDataEntity, int id) {
                        // Success and failure both fall through to requestShopList, so the list
                        // still loads when the summary fails; only mainAllDataEntity is left
                        // unchanged.
                        if (getResultSuccess()) {
                            mainAllDataEntity = gsMainAllDataEntity;
                        } else {
                            if (!CheckUtil.isEmpty(getResponseMsg())) {
                                ToastUtils.showMsg(MyApplication.getContext(), getResponseMsg());
                            }
                        }
                        requestShopList();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // An error also continues to the list request, which then uses whatever
                        // mainAllDataEntity was kept before.
                        requestShopList();
                    }
                });
    }

    private void requestShopList() {
        Map<String, Object> paramsMap = CommonUtil.addSelectGroupCodeAndCodeType();
        paramsMap.put("dateType", getDateType());
        // searchText, pageIndex, orderbyType and orderbyStatus are read when the request is sent,
        // so a load-more uses the sort and filter of the most recent reload.
        if (!CheckUtil.isEmpty(searchText)) {
            paramsMap.put("searchText", searchText);//搜索名称
        }

        paramsMap.put("pageIndex", pageIndex);  //当前分页的Index

        // Both sort fields are left out only when negative; the handlers here assign only 0 to 3
        // for the type and 0 or 1 for the status.
        if (orderbyType > -1) {
            paramsMap.put("orderbyType", orderbyType); //排序类型
        }

        if (orderbyStatus > -1) {
            paramsMap.put("orderbyStatus", orderbyStatus);//排序规则
        }

        // Captured for each request; a reply whose value no longer matches listRequestSeq belongs
        // to a superseded reload and is ignored without touching the list or the flags.
        final int requestSeq = listRequestSeq;
        OkHttpUtils.requestPostJsonData(getActivity(), paramsMap, "/mnt/v2/order/index",
                new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (requestSeq != listRequestSeq) {
                            return;
                        }
                        // The body arrives as a raw String, is parsed here with Gson into
                        // GSshopListParser, and then parserData updates the list and the paging
                        // state.
                        if (getResultSuccess()) {
                            //正常返回时的解析
                            Gson gson = new Gson();
                            sshopListParser = gson.fromJson(response, GSshopListParser.class);
                            parserData();
                        } else {
                            // On a failed load-more the footer and more-data flag are turned off;
                            // a failed first page leaves the current list as it was.
                            if (pageIndex > 0) {
                                gsTodayOrderListAdapter.setHasMoreDataAndFooter(false, false);
                            }

                            if (!CheckUtil.isEmpty(getResponseMsg())) {
                                ToastUtils.showMsg(MyApplication.getContext(), getResponseMsg());
                            }
                        }
                        // Cleanup runs after both branches, so the activity ends its refresh and
                        // the next load-more can start.
                        loadingFinish();
                        isHeaderRefresh = false;
                        isLoadingMore = false;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Stale errors are ignored the same way; otherwise cleanup matches
                        // onResponse, with no toast and no footer change.
                        if (requestSeq != listRequestSeq) {
                            return;
                        }
                        loadingFinish();
                        isHeaderRefresh = false;
                        isLoadingMore = false;
                    }
                });

    }
    //endregion

    private void parserData() {
        // A null parser changes nothing, not even the footer or pageIndex.
        if (null != sshopListParser) {
            sshopEntityList = sshopListParser.getModel();
            hasMore = sshopListParser.isHasNext();
            // The footer and hasMore come from each reply, so a false on the last page stops
            // onLoadMore.
            gsTodayOrderListAdapter.setHasMoreDataAndFooter(hasMore, true);
            if (pageIndex == 0) {
                // The title row is added only when page 0 has items; an empty or null first page
                // shows rl_noData and hides the list, so the summary is not shown either.
                if (null != sshopEntityList && sshopEntityList.size() > 0) {
                    recyclerView.scrollToPosition(0);
                    rl_noData.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    GSshopEntity titleGSshopEntity = new GSshopEntity();
                    titleGSshopEntity.isTitle = true;
                    titleGSshopEntity.tag = "1";
                    titleGSshopEntity.setGsMainAllDataEntity(mainAllDataEntity);
                    // Inserting at index 0 moves the real shops to positions 1 and up, and the
                    // scroll listener's position check relies on that.
                    sshopEntityList.add(0, titleGSshopEntity);
                    refreshData();
                } else {
                    rl_noData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

            } else {
                // Later pages are appended without a title row; an empty later page changes
                // nothing except hasMore and the footer.
                if (null != sshopListParser.getModel() && sshopListParser.getModel().size() > 0) {
                    gsTodayOrderListAdapter.appendToList(sshopListParser.getModel());
                    gsTodayOrderListAdapter.notifyDataSetChanged();
                }
            }
            // pageIndex advances only when another page exists. Example: a page-0 reply with
            // hasNext true leaves pageIndex at 1 for the next onLoadMore; a later reply with
            // hasNext false keeps it and stops paging.
            if (hasMore) {
                pageIndex++;
            }
        }
    }

    private void refreshData() {
        // The adapter's own list is cleared in place before appending, so a page-0 result replaces
        // what was shown instead of adding to it.
        gsTodayOrderListAdapter.getList().clear();
        gsTodayOrderListAdapter.appendToList(sshopEntityList);
        gsTodayOrderListAdapter.notifyDataSetChanged();
    }

    private void loadingFinish() {
        // Falls back to the hosting activity when todayOrderActivity was not supplied, and does
        // nothing when neither is available.
        if (null == todayOrderActivity && getActivity() instanceof GSTodayOrderActivity) {
            todayOrderActivity = (GSTodayOrderActivity) getActivity();
        }
        if (null != todayOrderActivity) {
            todayOrderActivity.finishHeaderRefresh();
        }
    }

    /**
     * Wires the four column headers of the pinned bar to the Title handlers, which flip direction
     * on each click; the IOnMiddleSelectListener callbacks below go to the Item handlers, and this
     * fragment is passed to the adapter as that listener in getData.
     */
    private void initMidSelectType(final ListMiddleSelectLay listMiddleSelectLay) {
        listMiddleSelectLay.setTypeData(typeData);
        listMiddleSelectLay.initSelectType(selectMidType);
        listMiddleSelectLay.setOnClickOrderNumListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectOrderNumTitle(listMiddleSelectLay);
            }
        });

        listMiddleSelectLay.setOnClickShouyiListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectShouyiTitle(listMiddleSelectLay);
            }
        });

        listMiddleSelectLay.setOnClickOSingleBoxOrderListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSingleBoxOrderTitle(listMiddleSelectLay);
            }
        });

        listMiddleSelectLay.setOnClickSingleBoxShouyiListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSingleBoxShouyiTitle(listMiddleSelectLay);
            }
        });

    }

    /**
     * 排序的回调
     */
    @Override
    public void onSelectOrderNum(boolean upToDown) {
        // upToDown true maps to direction 1 and false to 2, which getOrderByData turns into
        // orderbyStatus 1 and 0.
        selectOrderNumItem(upToDown);
    }

    @Override
    public void onSelectShouyi(boolean upToDown) {
        selectShouyiItem(upToDown);
    }

    @Override
    public void onSelectSingleBoxOrder(boolean upToDown) {
        selectSingleBoxOrderItem(upToDown);

    }

    @Override
    public void onSelectSingleBoxShouyi(boolean upToDown) {
        selectSingleBoxShouyiItem(upToDown);
    }

    @Override
    public void onSelectPusheTime(boolean pusheTime) {

    }

    //region 单量排序
    private void selectOrderNumTitle(ListMiddleSelectLay listMiddleSelectLay) {
        // Direction alternates by counter parity: an even counter gives 1, an odd one gives 2, and
        // the counter is then incremented. Example: orderNumId starts at 1 for the default sort,
        // so the first click gives 2 (orderbyStatus 0) and the next gives 1 (orderbyStatus 1).
        boolean b = (orderNumId % 2 == 0);
        int selectType = 1;
        if (b) {
            selectType = 1;
        } else {
            selectType = 2;
        }
        listMiddleSelectLay.selectOrderNum(selectType);
        orderNumId++;
        // Only the chosen column keeps a direction; the other three are zeroed so that the adapter
        // header and the pinned bar show one active column.
        selectMidType.setOrderNumUpDown(selectType);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setSingleBoxOrderUpDown(0);
        selectMidType.setSingleBoxShouyiUpDown(0);
        if (null != gsTodayOrderListAdapter) {
            gsTodayOrderListAdapter.updateTitleSelectData(selectMidType);
        }
        getOrderByData(selectType);
    }

    private void selectOrderNumItem(boolean upToDown) {
        // The counter is set to the chosen direction so a later title click flips from it; 1 here
        // makes the next click odd, giving 2. The adapter is not told directly on this path, and
        // the pinned bar picks up selectMidType on its next scroll.
        orderNumId = upToDown ? 1 : 2;
        selectMidType.setOrderNumUpDown(orderNumId);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setSingleBoxOrderUpDown(0);
        selectMidType.setSingleBoxShouyiUpDown(0);
        getOrderByData(orderNumId);
    }

    private void getOrderByData(int selectId) {
        // eventStatus comes from initGS and may be null.
        setPageMV("10407", "sort_bill", eventStatus);
        orderbyType = 0;
        // Direction 1 maps to orderbyStatus 1; direction 2, or any other value, maps to 0.
        orderbyStatus = selectId == 1 ? 1 : 0;
        if (todayOrderActivity != null && null != todayOrderActivity.swipe_container) {
            todayOrderActivity.swipe_container.setRefreshing(true);
        }
        // Marked as a header refresh because the spinner was just turned on here, so
        // requestAllData does not turn it on again; requestSelectListData then bumps
        // listRequestSeq and restarts at page 0.
        isHeaderRefresh = true;
        requestSelectListData();
    }
    //endregion

    //region 收益排序
    private void selectShouyiTitle(ListMiddleSelectLay listMiddleSelectLay) {
        // The same parity toggle, using shouyiId; it starts at 1 only when the starting sort type
        // is 1, and in that case the first click gives 2.
        boolean b = (shouyiId % 2 == 0);
        int selectType = 1;
        if (b) {
            selectType = 1;
        } else {
            selectType = 2;
        }
        listMiddleSelectLay.selectShouyi(selectType);
        shouyiId++;
        selectMidType.setOrderNumUpDown(0);
        selectMidType.setShouYiUpDown(selectType);
        selectMidType.setSingleBoxOrderUpDown(0);
        selectMidType.setSingleBoxShouyiUpDown(0);
        if (null != gsTodayOrderListAdapter) {
            gsTodayOrderListAdapter.updateTitleSelectData(selectMidType);
        }
        getShouyiByData(selectType);
    }

    private void selectShouyiItem(boolean upToDown) {
        shouyiId = upToDown ? 1 : 2;
        selectMidType.setOrderNumUpDown(0);
        selectMidType.setShouYiUpDown(shouyiId);
        selectMidType.setSingleBoxOrderUpDown(0);
        selectMidType.setSingleBoxShouyiUpDown(0);
        getShouyiByData(shouyiId);
    }

    private void getShouyiByData(int selectId) {
        setPageMV("10408", "sort_reve", eventStatus);
        // The same value 1 chose the second page ID in initGS, but initGS is not run again after
        // this change.
        orderbyType = 1;
        orderbyStatus = selectId == 1 ? 1 : 0;
        if (todayOrderActivity != null && null != todayOrderActivity.swipe_container) {
            todayOrderActivity.swipe_container.setRefreshing(true);
        }
        isHeaderRefresh = true;
        requestSelectListData();
    }
    //endregion

    private void selectSingleBoxOrderTitle(ListMiddleSelectLay listMiddleSelectLay) {
        // The same parity toggle; singleBoxOrder starts at 0 and getData does not change it, so
        // the first click gives direction 1 and orderbyStatus 1.
        boolean b = (singleBoxOrder % 2 == 0);
        int selectType = 1;
        if (b) {
            selectType = 1;
        } else {
            selectType = 2;
        }
        listMiddleSelectLay.selectSingleBoxOrder(selectType);
        singleBoxOrder++;
        selectMidType.setOrderNumUpDown(0);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setSingleBoxOrderUpDown(selectType);
        selectMidType.setSingleBoxShouyiUpDown(0);
        if (null != gsTodayOrderListAdapter) {
            gsTodayOrderListAdapter.updateTitleSelectData(selectMidType);
        }
        getSingleOrderByData(selectType);
    }

    private void selectSingleBoxOrderItem(boolean upToDown) {
        // The counter is set directly, as in the other Item handlers, so the next title click for
        // this column flips from here.
        singleBoxOrder = upToDown ? 1 : 2;
        selectMidType.setOrderNumUpDown(0);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setSingleBoxOrderUpDown(singleBoxOrder);
        selectMidType.setSingleBoxShouyiUpDown(0);
        getSingleOrderByData(singleBoxOrder);
    }

    private void getSingleOrderByData(int selectId) {
        setPageMV("10409", "sort_billper", eventStatus);
        orderbyType = 2;
        orderbyStatus = selectId == 1 ? 1 : 0;
        orderbyStatus = selectId == 1 ? 1 : 0;
        if (todayOrderActivity != null && null != todayOrderActivity.swipe_container) {
            todayOrderActivity.swipe_container.setRefreshing(true);
        }
        isHeaderRefresh = true;
        requestSelectListData();
    }


    private void selectSingleBoxShouyiTitle(ListMiddleSelectLay listMiddleSelectLay) {
        // singleBoxShouyi also starts at 0, so its first title click gives direction 1.
        boolean b = (singleBoxShouyi % 2 == 0);
        int selectType = 1;
        if (b) {
            selectType = 1;
        } else {
            selectType = 2;
        }
        listMiddleSelectLay.selectSingleBoxShouyi(selectType);
        singleBoxShouyi++;
        selectMidType.setOrderNumUpDown(0);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setSingleBoxOrderUpDown(0);
        selectMidType.setSingleBoxShouyiUpDown(selectType);
        if (null != gsTodayOrderListAdapter) {
            gsTodayOrderListAdapter.updateTitleSelectData(selectMidType);
        }
        getSingleShouyiByData(selectType);
    }


    private void selectSingleBoxShouyiItem(boolean upToDown) {
        // The counter is set directly to 1 or 2, so the next title click for this column gives the
        // opposite direction.
        singleBoxShouyi = upToDown ? 1 : 2;
        selectMidType.setOrderNumUpDown(0);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setSingleBoxOrderUpDown(0);
        selectMidType.setSingleBoxShouyiUpDown(singleBoxShouyi);
        getSingleShouyiByData(singleBoxShouyi);
    }

    private void getSingleShouyiByData(int selectId) {
        setPageMV("10410", "sort_reveper", eventStatus);
        // Sort type 3; as with the other handlers, paging is reset and the reload sends the
        // summary request before the list.
        orderbyType = 3;
        orderbyStatus = selectId == 1 ? 1 : 0;
        if (todayOrderActivity != null && null != todayOrderActivity.swipe_container) {
            todayOrderActivity.swipe_container.setRefreshing(true);
        }
        isHeaderRefresh = true;
        requestSelectListData();

    }
}
