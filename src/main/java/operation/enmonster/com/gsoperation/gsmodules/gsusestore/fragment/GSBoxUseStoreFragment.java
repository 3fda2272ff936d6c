/*
 * Shows a paged list of stores, either the effective or the ineffective set depending on the tag
 * given to getInstance, with a summary header row on top and switchable sort columns. Each list
 * reload goes through requestSelectListData, which resets to page 1. It then calls requestAllData
 * to fetch aggregate figures, and that call always chains into requestShopList for the store page,
 * whether it succeeds or fails. parserData then either rebuilds the adapter list with the header
 * entity at position 0 or appends further pages. The sort state lives in orderbyType,
 * orderbyStatus and selectMidType, and is shared by the sticky top bar, the adapter's header and
 * the request parameters.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsusestore.fragment;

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
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSMainAllDataEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity.GSShopDetailActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsusestore.activity.GSBoxUseStoreActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsusestore.adapter.GSBoxUseStoreListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsusestore.bean.GSguiShopEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsusestore.bean.GSguiShopListParser;

/**
 * 使用门店（有效、无效）Fragment
 *
 */
public class GSBoxUseStoreFragment extends GSBasePageFragment implements ListBoxOrderMiddleSelectLay.OnSelectTypeListener {

    /**
     * 有效门店
     */
    public static final String useStoreTag = "useStoreTag";
    /**
     * 无效门店
     */
    public static final String NoUseStoreTag = "nouseStoreTag";

    /**
     * Status code for page-view reporting, set only by initGS: "0" for the effective tag and "1"
     * for the ineffective tag.
     */
    private String eventStatus;
    private RecyclerView recyclerView;
    private LinearLayout ll_topSelect;
    private ListBoxOrderMiddleSelectLay listMidSelectLay;

    /**
     * 无数据展示区域
     */
    private RelativeLayout rl_noData;

    /**
     * Next page to request; reset to 1 on every reload and advanced by parserData only while the
     * server reports more pages.
     */
    private int pageIndex = 1;
    /**
     * Copied from the parser's hasNext; while false the scroll listener refuses to load more.
     */
    private boolean hasMore;
    /**
     * Guards against a second load-more request while one is in flight; cleared when the shop-list
     * call ends, unless its response is dropped as stale.
     */
    private boolean isLoadingMore;
    private WrapContentLinearLayoutManager wrapContentLinearLayoutManager;
    private GSBoxUseStoreListAdapter gsUseStoreListAdapter;

    private String searchText;
    /**
     * Last successful aggregate response; if the aggregate call fails, the header row reuses the
     * previous value, which is null before any success.
     */
    private GSMainAllDataEntity mainAllDataEntity;

    /**
     * Host activity given through getInstance; its swipe_container spinner and finishHeaderRefresh
     * are driven from here, and it is null-checked before each use.
     */
    private GSBoxUseStoreActivity useStoreActivity;
    private int deviceType;

    /**
     * Per-column sort indicators, where 1 and 2 mark the active column's two directions and 0
     * marks an inactive column; shared with the adapter and the sticky bar.
     */
    private GSSelectMidType selectMidType;
    /**
     * Label passed to the sort bar through setTypeData.
     */
    public String typeData;

    private static final int totleOrderType = 0;
    private static final int totleShouyiType = 1;
    private static final int singleOrderType = 2;
    private static final int singleShouyiType = 3;
    /**
     * Always one of the four constants above, so the non-negative check in requestShopList always
     * passes.
     */
    private int orderbyType = totleOrderType;//0-订单总计;1-收益总计;2-单个货柜订单;3-单个货柜收益
    /**
     * Only ever 1 or 0 here: getOrderByData maps the UI status 1 to 1 and 2 to 0.
     */
    private int orderbyStatus = 1;//1或0

    private GSguiShopListParser sshopListParser;
    /**
     * Replaced wholesale by each parsed page; on page 1 it becomes the adapter's full content,
     * including the header.
     */
    private List<GSguiShopEntity> sshopEntityList = new ArrayList<>();

    /**
     * True while the user's pull-to-refresh or a sort change already shows the spinner, so
     * onBefore skips turning it on again; reset after each shop-list response.
     */
    private boolean isHeaderRefresh = false;
    // 列表重新加载的序号，用于丢弃旧请求的返回
    private int listRequestSeq = 0;


    /**
     * Fields are assigned directly rather than through arguments; the tag decides the effective or
     * ineffective filter and the statistic type, and deviceType is sent with both requests.
     */
    public static GSBoxUseStoreFragment getInstance(String tag, int deviceType, GSBoxUseStoreActivity useStoreActivity) {
        GSBoxUseStoreFragment useStoreFragment = new GSBoxUseStoreFragment();
        useStoreFragment.selectTag = tag;
        useStoreFragment.deviceType = deviceType;
        useStoreFragment.useStoreActivity = useStoreActivity;
        return useStoreFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent, so layout params from a container are not applied to the root
        // view.
        view = inflater.inflate(R.layout.fragment_guiji_use_store_order, null);
        initView();

        return view;
    }

    /**
     * Loads only once onCreateView has produced the view, because doData needs recyclerView and
     * listMidSelectLay.
     */
    @Override
    public void fetchData() {
        Log.i("fxg", ">>fetchData>>selectTag>>" + selectTag);
        if (view != null) {
            doData();
        }
    }

    /**
     * Records the page view with eventStatus derived from the tag; a tag matching neither constant
     * leaves eventStatus unchanged and the name empty.
     */
    private void initGS() {
        gsPage.setPage_id("1007");
        gsPage.setPage_name("shops_valid");
        String eventStatusName = "";
        switch (selectTag) {
            case useStoreTag:
                eventStatus = "0";
                eventStatusName = "有效门店";
                break;
            case NoUseStoreTag:
                eventStatus = "1";
                eventStatusName = "无效门店";
                break;
        }
        setPagePV("1007", "shops_valid", eventStatus, eventStatusName);
    }

    private void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ll_topSelect = (LinearLayout) view.findViewById(R.id.ll_topSelect);
        listMidSelectLay = (ListBoxOrderMiddleSelectLay) view.findViewById(R.id.listMidSelectLay);
        /*无数据*/
        rl_noData = (RelativeLayout) view.findViewById(R.id.rl_noData);

        recyclerView.setHasFixedSize(true);
        wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);

        // Each load-more also goes through requestAllData, so the aggregate figures are fetched
        // again before the next page, with pageIndex already advanced by parserData.
        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                Log.i("wx", ">>scrollListener>>hasMore>>" + hasMore + ",>isLoadingMore>>" + isLoadingMore);

                if (!hasMore || isLoadingMore) {
                    return;
                }
                isLoadingMore = true;
                requestAllData();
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

                LinearLayoutManager linearLayout = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int firstItemPositon = linearLayout.findFirstVisibleItemPosition();

                // Position 0 is the summary header; once it scrolls out of view the sticky sort
                // bar is shown and resynced from selectMidType so both bars show the same
                // direction.
                if (firstItemPositon >= 1) {
                    ll_topSelect.setVisibility(View.VISIBLE);
                    listMidSelectLay.initSelectType(selectMidType, false, false);
                } else {
                    ll_topSelect.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Resets sorting to total orders with status 1 and builds a fresh adapter, so every fetchData
     * starts from a clean list and default sort before reloading page 1.
     */
    private void doData() {
        orderbyType = totleOrderType;
        orderbyStatus = 1;
        selectMidType = new GSSelectMidType();
        selectMidType.setOrderNumUpDown(1);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setSingleBoxOrderUpDown(0);
        selectMidType.setSingleBoxShouyiUpDown(0);

        // The fragment itself is handed to the adapter as the sort listener, while the sticky bar
        // gets the reporting listener from initMidSelectType; both routes end in getOrderByData.
        gsUseStoreListAdapter = new GSBoxUseStoreListAdapter(getActivity(), this, selectMidType);
        recyclerView.setAdapter(gsUseStoreListAdapter);

        // No footer until the first page has been parsed.
        gsUseStoreListAdapter.setHasMoreDataAndFooter(false, false);

        Log.i("wx", ">>gsUseStoreListAdapter>>setOnItemClickListener>>" + gsUseStoreListAdapter.isHasHeader());
        gsUseStoreListAdapter.setOnItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                setPageMV("10224", "big_invalid_list");

                // Uses the adapter's item at the clicked position; only a non-null entity opens
                // the shop detail, with deviceType passed as a string.
                GSguiShopEntity gsguiShopEntity = (GSguiShopEntity) gsUseStoreListAdapter.getItem(position);
                Log.i("wx", ">>gsUseStoreListAdapter>>setOnItemClickListener>>" + (gsUseStoreListAdapter.getItem(position) == null));
                if (gsguiShopEntity != null) {
                    String shopId = gsguiShopEntity.getShopId();

                    GSShopDetailActivity.lanuchActivity(getActivity(), shopId, String.valueOf(deviceType));
                }
            }
        });

        typeData = "门店名";
        initMidSelectType(listMidSelectLay);

        requestSelectListData();
    }


    /**
     * Maps the tag to the server's isEffective flag: useStoreTag gives "1", any other non-empty
     * tag gives "0", and an empty or null tag gives "".
     */
    private String getIsValid() {
        String name = "";
        if (!CheckUtil.isEmpty(selectTag)) {
            if (selectTag.equals(useStoreTag)) {
                name = "1";
            } else {
                name = "0";
            }
        }
        return name;
    }

    /**
     * Public reload entry that keeps the current search text and sort; the caller says whether its
     * own spinner is already showing.
     */
    public void headerRefreshData(boolean isHeaderRefresh) {
        this.isHeaderRefresh = isHeaderRefresh;
        requestSelectListData();
    }

    /**
     * Same reload, but replaces the search text; a null or empty value drops queryKey from the
     * request.
     */
    public void headerRefreshData(boolean isHeaderRefresh, String searchText) {
        this.isHeaderRefresh = isHeaderRefresh;
        this.searchText = searchText;
        requestSelectListData();
    }

    /**
     * Bumping listRequestSeq makes any shop-list response still in flight, including a load-more,
     * stale. For example, a sort change while page 2 loads moves the counter from 1 to 2, so the
     * page-2 reply captured with 1 is ignored.
     */
    private void requestSelectListData() {
        pageIndex = 1;
        listRequestSeq++;
        requestAllData();
    }

    /**
     * 请求主页面大数据
     */
    private void requestAllData() {
        Map<String, Object> paramsMap = new HashMap<>();
        // "0" from getIsValid (ineffective) selects statistic 7; "1" and "" both select 6.
        paramsMap.put("statisticType", (getIsValid().equals("0")) ? "7" : "6");//无效门店:7，有效门店：6

        paramsMap.put("deviceType", deviceType);

        Log.i("fxg", "statisticType:" + ((getIsValid().equals("0")) ? "7" : "6"));
        Log.i("fxg", "deviceType:" + deviceType);

        OkHttpUtils.requestPostJsonWithSelectCode(useStoreActivity, paramsMap, "/mnt/v2/cabinetDashboardAggregation/detailData", new GenericsCallback<GSMainAllDataEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Shows the spinner only for a first-page load not started by pull-to-refresh;
                // load-more pages rely on the list footer instead.
                if (!isHeaderRefresh) {//不是下拉刷新操作
                    if (pageIndex == 1) {
                        if (useStoreActivity != null && useStoreActivity.swipe_container != null) {
                            useStoreActivity.swipe_container.setRefreshing(true);
                        }
                    }
                }
            }

            @Override
            public void onResponse(GSMainAllDataEntity response, int id) {
                // A failed result keeps the earlier aggregate, but the shop list is still
                // requested so the page never stalls on the summary call.
                if (getResultSuccess()) {
                    mainAllDataEntity = response;
                }

                requestShopList();
            }

            // Errors in the summary call are not shown; the list request proceeds the same way.
            @Override
            public void onError(Call call, Exception e, int id) {
                requestShopList();
            }
        });
    }

    private void requestShopList() {
        // Captured before the request so the callbacks can tell whether a newer reload has started
        // since.
        final int requestSeq = listRequestSeq;
        Map<String, Object> paramsMap = CommonUtil.addSelectGroupCodeAndCodeType();

        paramsMap.put("pageIndex", pageIndex);
        Map<String, Object> model = new HashMap<>();
        model.put("isEffective", getIsValid());
        model.put("deviceType", deviceType);
        GSTokenEntity tokenEntity = GSTokenEntity.getInstance();
        if (tokenEntity != null) {
            model.put("bdType", tokenEntity.getBdType());
        }

        if (!CheckUtil.isEmpty(searchText)) {
            model.put("queryKey", searchText);
        }

        // With the values this class assigns, both conditions always hold, so orderType and
        // orderStatus are always sent.
        if (orderbyType > -1) {
            model.put("orderType", orderbyType);
        }

        if (orderbyStatus > -1) {
            model.put("orderStatus", orderbyStatus);
        }

        paramsMap.put("model", model);

        Log.i("fxg", "orderType:" + orderbyType);
        Log.i("fxg", "orderStatus:" + orderbyStatus);

        //请求使用门店/无效门店
        OkHttpUtils.requestPostJsonData(getActivity(), paramsMap, "/mnt/v2/cabinet/shop/list", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (!isHeaderRefresh) {
                    if (pageIndex == 1) {
                        if (useStoreActivity != null && useStoreActivity.swipe_container != null) {
                            useStoreActivity.swipe_container.setRefreshing(true);
                        }
                    }
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // Stale replies are dropped before touching the list or the loading flags.
                if (requestSeq != listRequestSeq) {
                    return;
                }
                if (getResultSuccess()) {
                    sshopListParser = new Gson().fromJson(response, GSguiShopListParser.class);
                    parserData();
                } else {
                    // On a failed later page, the footer is hidden so the list stops offering
                    // more; a failed first page leaves the list as it was.
                    if (pageIndex > 1) {
                        gsUseStoreListAdapter.setHasMoreDataAndFooter(false, false);
                    }
                    if (!CheckUtil.isEmpty(getResponseMsg())) {
                        ToastUtils.showMsg(MyApplication.getContext(), getResponseMsg());
                    }
                }

                // Runs on success or server failure alike, so the pull-to-refresh state and the
                // load-more guard are always released for the current request.
                loadingFinish();
                isHeaderRefresh = false;
                isLoadingMore = false;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (requestSeq != listRequestSeq) {
                    return;
                }
                loadingFinish();
                isHeaderRefresh = false;
                isLoadingMore = false;
            }
        });
    }

    /**
     * A null parser changes nothing, not even pageIndex. Otherwise the footer follows hasNext,
     * page 1 rebuilds the list and later pages append.
     */
    private void parserData() {
        if (sshopListParser != null) {
            sshopEntityList = sshopListParser.getModel();
            hasMore = sshopListParser.isHasNext();
            Log.i("wx", ">>parserData>>hasMore>>" + hasMore);
            gsUseStoreListAdapter.setHasMoreDataAndFooter(hasMore, true);

            if (pageIndex == 1) {
                // An empty or null first page shows the no-data view instead of the list; the
                // previous adapter content is left in place but hidden.
                if (sshopListParser.getModel() != null && sshopListParser.getModel().size() > 0) {
                    recyclerView.scrollToPosition(0);
                    rl_noData.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    //添加头部大数据
                    GSguiShopEntity headerEntity = new GSguiShopEntity();
                    // The synthetic first row carries the aggregate figures and is flagged isTitle
                    // with tag "1"; it shifts every store to position 1 and up.
                    headerEntity.isTitle = true;
                    headerEntity.tag = "1";
                    headerEntity.setGsMainAllDataEntity(mainAllDataEntity);

                    sshopEntityList.add(0, headerEntity);
                    refreshData();
                } else {
                    rl_noData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            } else {
                // Later pages only append, so the header stays at position 0 and existing rows
                // keep their places.
                if (sshopListParser.getModel() != null && sshopListParser.getModel().size() > 0) {
                    gsUseStoreListAdapter.appendToList(sshopListParser.getModel());
                    gsUseStoreListAdapter.notifyDataSetChanged();
                }
            }

            // pageIndex always points at the next page to fetch: page 1 with hasNext true sets it
            // to 2, and when hasNext is false it stays put while hasMore blocks further loads.
            if (hasMore) {
                pageIndex++;
            }
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Clears and refills the adapter's own list from sshopEntityList rather than swapping the
        // list object.
        gsUseStoreListAdapter.getList().clear();
        gsUseStoreListAdapter.appendToList(sshopEntityList);
        gsUseStoreListAdapter.notifyDataSetChanged();
    }

    /**
     * 订单/收益排序切换按钮初始化
     */
    private void initMidSelectType(ListBoxOrderMiddleSelectLay listMiddleSelectLay) {
        // Wires the sticky sort bar; its listener differs from the fragment's own callbacks only
        // by reporting page events before sorting.
        listMiddleSelectLay.setTypeData(typeData);
        listMiddleSelectLay.initSelectType(selectMidType, false, false);
        listMiddleSelectLay.setOnSelectTypeListener(new ListBoxOrderMiddleSelectLay.OnSelectTypeListener() {
            @Override
            public void onSelectOrder(boolean isUpDown) {
                // The tag check and the deviceType check are independent, so one tap can send two
                // events; for example, the effective tag with deviceType 1 reports "0" and then
                // "3".
                if (selectTag.equals("useStoreTag")) {
                    setPageMV("10228", "big_equipment_order", "0");
                } else if (selectTag.equals("nouseStoreTag")) {
                    setPageMV("10228", "big_equipment_order", "1");
                }
                if (deviceType == 1) {
                    setPageMV("10228", "big_equipment_order", "3");
                } else if (deviceType == 2) {
                    setPageMV("10228", "big_equipment_order", "4");
                }

                setOrderUpDown(isUpDown);
                // isUpDown true becomes UI status 1 and false becomes 2, which getOrderByData
                // turns into orderStatus 1 or 0.
                getOrderByData(totleOrderType, isUpDown ? 1 : 2);
            }

            @Override
            public void onSelectShouyi(boolean isUpDown) {
                if (selectTag.equals("useStoreTag")) {
                    setPageMV("10230", "big_equipment_earing", "0");
                } else if (selectTag.equals("nouseStoreTag")) {
                    setPageMV("10230", "big_equipment_earing", "1");
                }
                if (deviceType == 1) {
                    setPageMV("10230", "big_equipment_earing", "3");
                } else if (deviceType == 2) {
                    setPageMV("10230", "big_equipment_earing", "4");
                }
                setShouyiUpDown(isUpDown);
                getOrderByData(totleShouyiType, isUpDown ? 1 : 2);
            }

            @Override
            public void onSelectSingleOrder(boolean isUpDown) {
                if (selectTag.equals("useStoreTag")) {
                    setPageMV("10231", "big_equipment_single_order", "0");
                } else if (selectTag.equals("nouseStoreTag")) {
                    setPageMV("10231", "big_equipment_single_order", "1");
                }
                if (deviceType == 1) {
                    setPageMV("10231", "big_equipment_single_order", "3");
                } else if (deviceType == 2) {
                    setPageMV("10231", "big_equipment_single_order", "4");
                }
                setSigleOrderUpDown(isUpDown);
                getOrderByData(singleOrderType, isUpDown ? 1 : 2);
            }

            @Override
            public void onSelectSingleShouyi(boolean isUpDown) {
                if (selectTag.equals("useStoreTag")) {
                    setPageMV("10232", "big_equipment_single_earing", "0");
                } else if (selectTag.equals("nouseStoreTag")) {
                    setPageMV("10232", "big_equipment_single_earing", "1");
                }
                if (deviceType == 1) {
                    setPageMV("10232", "big_equipment_single_earing", "3");
                } else if (deviceType == 2) {
                    setPageMV("10232", "big_equipment_single_earing", "4");
                }
                setSigleShouyiUpDown(isUpDown);
                getOrderByData(singleShouyiType, isUpDown ? 1 : 2);
            }

            // Back-money sorting is not handled in this list.
            @Override
            public void onSelectBackMoney(boolean isUpDown) {

            }

            @Override
            public void onSelectSellBox(boolean isUpDown) {

            }

        });

    }


    /**
     * The activity ends its refresh indicator; skipped when no activity was attached.
     */
    private void loadingFinish() {
        if (useStoreActivity != null) {
            useStoreActivity.finishHeaderRefresh();
        }
    }

    /**
     * 按排序类型和方向重新请求列表
     */
    private void getOrderByData(int type, int status) {
        // Any status other than 1 becomes 0; for example, a select with isUpDown false passes 2
        // and sends orderStatus 0.
        orderbyType = type;
        orderbyStatus = (status == 1) ? 1 : 0;

        if (useStoreActivity != null && useStoreActivity.swipe_container != null) {
            useStoreActivity.swipe_container.setRefreshing(true);
        }
        // The spinner is already on, so this keeps onBefore from setting it again; the reload
        // restarts at page 1 and makes older replies stale.
        isHeaderRefresh = true;
        requestSelectListData();
    }

    /**
     * Reached through the adapter's header row; it updates the indicators and reloads like the
     * sticky bar does, without page events.
     */
    @Override
    public void onSelectOrder(boolean isUpDown) {
        setOrderUpDown(isUpDown);
        getOrderByData(totleOrderType, isUpDown ? 1 : 2);
    }

    @Override
    public void onSelectShouyi(boolean isUpDown) {
        setShouyiUpDown(isUpDown);
        getOrderByData(totleShouyiType, isUpDown ? 1 : 2);
    }

    @Override
    public void onSelectSingleOrder(boolean isUpDown) {
        setSigleOrderUpDown(isUpDown);
        getOrderByData(singleOrderType, isUpDown ? 1 : 2);
    }

    @Override
    public void onSelectSingleShouyi(boolean isUpDown) {
        setSigleShouyiUpDown(isUpDown);
        getOrderByData(singleShouyiType, isUpDown ? 1 : 2);
    }

    /**
     * Back-money and sell-box selections are ignored here as well.
     */
    @Override
    public void onSelectBackMoney(boolean isUpDown) {

    }

    @Override
    public void onSelectSellBox(boolean isUpDown) {

    }

    /**
     * Sets the order column to 1 or 2 and zeroes every other column, including back money, so only
     * one column shows as active; the three setters below follow the same pattern for their own
     * columns.
     */
    public void setOrderUpDown(boolean isUpDown) {
        int status = (isUpDown ? 1 : 2);
        selectMidType.setOrderNumUpDown(status);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setSingleBoxOrderUpDown(0);
        selectMidType.setSingleBoxShouyiUpDown(0);
        selectMidType.setBackMoneyUpDown(0);
    }

    public void setShouyiUpDown(boolean isUpDown) {
        int status = (isUpDown ? 1 : 2);
        selectMidType.setOrderNumUpDown(0);
        selectMidType.setShouYiUpDown(status);
        selectMidType.setSingleBoxOrderUpDown(0);
        selectMidType.setSingleBoxShouyiUpDown(0);
        selectMidType.setBackMoneyUpDown(0);

    }

    public void setSigleOrderUpDown(boolean isUpDown) {
        int status = (isUpDown ? 1 : 2);
        selectMidType.setOrderNumUpDown(0);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setSingleBoxOrderUpDown(status);
        selectMidType.setSingleBoxShouyiUpDown(0);
        selectMidType.setBackMoneyUpDown(0);
    }

    public void setSigleShouyiUpDown(boolean isUpDown) {
        int status = (isUpDown ? 1 : 2);
        selectMidType.setOrderNumUpDown(0);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setSingleBoxOrderUpDown(0);
        selectMidType.setSingleBoxShouyiUpDown(status);
        selectMidType.setBackMoneyUpDown(0);

    }
}
