/*
 * Shows one tab of the store list, valid or invalid, chosen by the tag it is created with, as a
 * paged list sorted by one of four columns. Each full reload first posts the dashboard summary
 * request and then, whether that succeeds or fails, the paged shop-list request. The summary is
 * attached to a title row that is inserted at position 0 of the first page. Sort clicks come from
 * a floating header bar and from the adapter's callbacks. Both reset the page and reload, and a
 * sequence counter discards list responses that belong to an older reload.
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
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ListMiddleSelectLay;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectMidType;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSMainAllDataEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity.GSShopDetailActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsusestore.activity.GSUseStoreActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsusestore.adapter.GSUseStoreListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsusestore.bean.GSshopEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsusestore.bean.GSshopListParser;

public class GSUseStoreFragment extends GSBasePageFragment implements IOnMiddleSelectListener{

    private RecyclerView recyclerView;
    /**
     * Zero-based page number sent with each list request. Every reload resets it to 0, and it only
     * moves forward after a page reports that more data follows.
     */
    private int pageIndex=0;

    private GSshopListParser sshopListParser;
    private GSUseStoreActivity useStoreActivity;

    /**
     * Sort column (0 to 3) and direction (1 or 0) sent to the server. The defaults 0 and 1 match
     * the default selection set in getData, where order count has value 1.
     */
    private int orderbyType =0;
    private int orderbyStatus=1;

    /**
     * Rows of the first page, with the title row added by parserData; refreshData copies them into
     * the adapter.
     */
    private List<GSshopEntity> sshopEntityList = new ArrayList<>();
    private GSUseStoreListAdapter gsUseStoreListAdapter;
    /**
     * True when the caller already shows the refresh spinner, so onBefore does not start it again.
     * Every list response that is not discarded clears it.
     */
    private boolean isHeaderRefresh = false;
    // 列表重新加载的序号，用于丢弃旧请求的返回
    private int listRequestSeq = 0;
    /**
     * hasMore comes from the last parsed page. isLoadingMore blocks a second load-more until the
     * current one returns.
     */
    private boolean hasMore;
    private boolean isLoadingMore;
    private String searchText;


    //数据选项
    private GSSelectMidType selectMidType;
    private ListMiddleSelectLay listMidSelectLay;
    public String typeData;
    private LinearLayout ll_topSelect;
    /**
     * Per-column click counters. Only their parity matters: an even count makes the next click
     * select 1, an odd count selects 2.
     */
    private int orderNumId=1;
    private int shouyiId=0;
    private int singleBoxOrder=0;
    private int singleBoxShouyi=0;

    private RelativeLayout rl_noData;
    private GSMainAllDataEntity mainAllDataEntity;
    private String eventStatus;

    public static final String useStoreTag = "useStoreTag";
    public static final String NoUseStoreTag = "nouseStoreTag";
    private static final String ARG_SELECT_TAG = "selectTag";


    public static GSUseStoreFragment getInstance(String selectTag,GSUseStoreActivity useStoreActivity){
        // The tag picks the valid or invalid tab for every request. It is also kept in the
        // arguments so a recreated fragment gets it back.
        GSUseStoreFragment fragment = new GSUseStoreFragment();
        fragment.selectTag = selectTag;
        Bundle args = new Bundle();
        args.putString(ARG_SELECT_TAG, selectTag);
        fragment.setArguments(args);
        fragment.useStoreActivity = useStoreActivity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // A recreated fragment loses the field values set in getInstance, so the tag is read back
        // from the arguments and the activity from getActivity().
        if (CheckUtil.isEmpty(selectTag) && getArguments() != null) {
            selectTag = getArguments().getString(ARG_SELECT_TAG);
        }
        if (useStoreActivity == null && getActivity() instanceof GSUseStoreActivity) {
            useStoreActivity = (GSUseStoreActivity) getActivity();
        }
        view = inflater.inflate(R.layout.fragment_today_order_income,null);
        initView();
         return view;
    }

    @Override
    public void fetchData() {
        // Loading needs the inflated view, because getData binds the adapter to the RecyclerView
        // found in initView.
        if (view != null){
            getData();
            initGS();
        }
    }

    /***
         grid预埋点
         */
        private void initGS() {
                // Sets eventStatus, which the sort handlers later send with setPageMV. If the tag
                // is empty, neither eventStatus nor the page view is set.
                gsPage.setPage_id("1007");
                gsPage.setPage_name("shops_valid");
                String eventStatusName = "";
                if (!CheckUtil.isEmpty(selectTag)){
                switch (selectTag){
                case useStoreTag:
                eventStatus = "0";
                eventStatusName = "有效门店";
                break;
                case NoUseStoreTag:
                eventStatus = "1";
                eventStatusName = "无效门店";
                break;
                }
            setPagePV("1007","shops_valid",eventStatus,eventStatusName);
        }
       }


    private void initView() {
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        ll_topSelect = (LinearLayout)view.findViewById(R.id.ll_topSelect);
        listMidSelectLay = (ListMiddleSelectLay)view.findViewById(R.id.listMidSelectLay);
        rl_noData = (RelativeLayout)view.findViewById(R.id.rl_noData);

        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);

        // Position 0 is the title row with the inline sort header. Once it scrolls away, the
        // floating copy is shown and re-synced from the shared selectMidType, so both headers show
        // the same sort.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (firstVisibleItemPosition>=1){
                    ll_topSelect.setVisibility(View.VISIBLE);
                    //刷新选择状态
                    listMidSelectLay.initSelectType(selectMidType);
                }else{
                    ll_topSelect.setVisibility(View.GONE);
                }
            }
        });

        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // Load-more reuses the current pageIndex, which parserData has already advanced.
                // It does not bump listRequestSeq, so a reload started meanwhile makes this page's
                // response be discarded.
                if (hasMore && !isLoadingMore) {
                    isLoadingMore = true;
                    requestShopList();
                }
            }
        });
    }



    private void getData() {

        // Value 1 on the order-count column is the default sort and matches orderbyType 0 and
        // orderbyStatus 1. The other columns at 0 show as unselected.
        selectMidType = new GSSelectMidType();
        //默认选中数据量
        selectMidType.setOrderNumUpDown(1);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setSingleBoxOrderUpDown(0);
        selectMidType.setSingleBoxShouyiUpDown(0);


        // The same selectMidType instance is handed to the adapter, and this fragment is passed in
        // for the sort callbacks that reach the onSelect methods below.
        gsUseStoreListAdapter = new GSUseStoreListAdapter(getActivity(),this,selectMidType);
        recyclerView.setAdapter(gsUseStoreListAdapter);
        gsUseStoreListAdapter.setHasMoreDataAndFooter(false, false);

        gsUseStoreListAdapter.setOnItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                // Opens the shop detail screen for the tapped row's shop id; a null item is
                // ignored.
                GSshopEntity shopEntity = (GSshopEntity) gsUseStoreListAdapter.getItem(position);
                if (shopEntity != null) {
                    String shopId = shopEntity.getShopId();
                    GSShopDetailActivity.lanuchActivity(getActivity(), shopId, String.valueOf(3));
                }
            }
        });

        typeData="门店名";
        initMidSelectType(listMidSelectLay);

        // Each fetch rebuilds the adapter and loads from page 0 without bumping listRequestSeq.
        pageIndex=0;
        requestAllData();
    }




    /**
     * 获取有效门店
     * 0 是有效门店
     * 1 是无效门店
     * @return
     */
    private String getIsValid() {
        // The valid tag gives "0", any other non-empty tag gives "1", and an empty tag gives "",
        // which the list request still sends as isValid.
        String isValid = "";
        if (!CheckUtil.isEmpty(selectTag)){
            if (selectTag.equals(useStoreTag)){
                isValid = "0";
            }else {
                isValid = "1";
            }
        }
        return isValid;
    }

    public void headerRefreshData(boolean isHeaderRefresh) {
        this.isHeaderRefresh = isHeaderRefresh;
        requestSelectListData();
    }
    public void headerRefreshData(boolean isHeaderRefresh,String searchKeyword) {
        this.isHeaderRefresh = isHeaderRefresh;
        this.searchText = searchKeyword;
        requestSelectListData();
    }

    /**
     * 切换到刷新列表数据
     */
    private void requestSelectListData() {
        //刷新列表数据
        pageIndex=0;
        // Bumping the sequence makes every list response already in flight fail the check in
        // requestShopList and be ignored.
        listRequestSeq++;
        requestAllData();
    }

    private void requestAllData() {
        Map<String,Object> paramsMap = CommonUtil.addSelectGroupCodeAndCodeType();
        // The dashboard request uses "6" for the valid tab and "7" otherwise, including when the
        // tag is empty.
        paramsMap.put("dateType",getIsValid().equals("0")?"6":"7");
        paramsMap.put("pageType","2");
        OkHttpUtils.requestPostJsonData(getActivity(), paramsMap, "/mnt/v2/dashboard/page/index", new GenericsCallback<GSMainAllDataEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The spinner is started here only for a first-page load that no caller has
                // already shown a spinner for.
                if (!isHeaderRefresh && pageIndex==0) {
                    if (useStoreActivity != null && useStoreActivity.swipe_container != null) {
                        useStoreActivity.swipe_container.setRefreshing(true);
                    }
                }
            }

            @Override
            public void onResponse(GSMainAllDataEntity response, int id) {
                // On failure, mainAllDataEntity keeps its previous value, which may be null, and
                // the title row is built with it.
                if (getResultSuccess()){
                    mainAllDataEntity = response;
                }
                // The list request is chained after the summary in both outcomes, so the list
                // always loads even if the dashboard call fails.
                requestShopList();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                requestShopList();
            }
        });
    }

    private void requestShopList() {
        // The sequence is captured when the list request starts. On a full reload that is after
        // the summary has returned, not when the reload began.
        final int requestSeq = listRequestSeq;
        Map<String, Object> paramsMap = CommonUtil.addSelectGroupCodeAndCodeType();
        paramsMap.put("isValid",getIsValid());

        if (!CheckUtil.isEmpty(searchText)){
            paramsMap.put("searchText",searchText);
        }
        paramsMap.put("pageIndex",pageIndex);
        // The values this class assigns are all zero or greater, so both sort fields are always
        // sent.
        if (orderbyType>-1){
            paramsMap.put("orderbyType",orderbyType);
        }

        if (orderbyStatus>-1){
            paramsMap.put("orderbyStatus",orderbyStatus);
        }

        OkHttpUtils.requestPostJsonData(getActivity(), paramsMap, "/mnt/v2/shop/index", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onResponse(String response, int id) {
                // A reload has started since this request, so its page must not replace or extend
                // the newer list. The flags are left for the newer response to clear.
                if (requestSeq != listRequestSeq) {
                    return;
                }
                if (getResultSuccess()) {
                    sshopListParser = new Gson().fromJson(response, GSshopListParser.class);
                    parserData();
                } else {
                    // A failed later page hides the footer so load-more stops offering more. A
                    // failed first page leaves the list as it was.
                    if (pageIndex>0){
                        gsUseStoreListAdapter.setHasMoreDataAndFooter(false, false);
                    }
                    if (!CheckUtil.isEmpty(getResponseMsg())) {
                        ToastUtils.showMsg(MyApplication.getContext(), getResponseMsg());
                    }
                }
                // Runs after both success and failure, so the spinner stops and the flags reset
                // whatever the result.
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

    private void parserData() {
        if (sshopListParser != null) {
            // The page's list object is reused as the first-page row list, so the title row is
            // inserted into it directly.
            sshopEntityList = sshopListParser.getModel();
            hasMore = sshopListParser.isHasNext();
            // The footer follows hasNext of each parsed page.
            gsUseStoreListAdapter.setHasMoreDataAndFooter(hasMore,true);
            //展示数据
            if (pageIndex==0) {
                // An empty first page shows the no-data view and hides the list; the adapter's
                // previous rows are not cleared.
                if (sshopEntityList != null && sshopEntityList.size()>0) {
                    recyclerView.scrollToPosition(0);
                    rl_noData.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    //添加title 行
                    GSshopEntity topEntity = new GSshopEntity();
                    // The title row carries the dashboard summary and takes position 0, which the
                    // scroll listener treats as the inline header.
                    topEntity.isTitle = true;
                    topEntity.tag = "1";
                    topEntity.setGsMainAllDataEntity(mainAllDataEntity);
                    sshopEntityList.add(0,topEntity);
                    refreshData();
                }else{
                    rl_noData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }else{
                // Later pages are appended as received, with no title row.
                if (sshopListParser.getModel() != null && sshopListParser.getModel().size() > 0) {
                    gsUseStoreListAdapter.appendToList(sshopListParser.getModel());
                    gsUseStoreListAdapter.notifyDataSetChanged();
                }
            }

            //还有下一页时增加页面号码
            if (hasMore){
                // Example: a first page of 20 shops with hasNext true gives the adapter 21 rows
                // and sets pageIndex to 1, so the next load-more asks for page 1. When hasNext is
                // false the index stays put and load-more is blocked by hasMore.
                pageIndex = pageIndex+1;
            }
        }
    }

    //刷新表格
    private void refreshData(){
        // Replaces rather than appends, so a reload does not keep rows from an earlier page 0.
        gsUseStoreListAdapter.getList().clear();
        gsUseStoreListAdapter.appendToList(sshopEntityList);
        gsUseStoreListAdapter.notifyDataSetChanged();
    }


    /**
     * 初始化选框
     * @param listMiddleSelectLay
     */
    private void initMidSelectType(final ListMiddleSelectLay listMiddleSelectLay) {
        // Wires the floating bar's four column clicks to the Title handlers. The inline header in
        // the list reports through the onSelect callbacks instead.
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
     * 加载完成，停止刷新动画
     */
    private void loadingFinish() {
        // The activity owns the refresh spinner; the check covers a fragment that has no activity
        // reference.
        if (useStoreActivity != null) {
            useStoreActivity.finishHeaderRefresh();
        }
    }


    ///=============================  表头点击事件 start  ===========================///

    @Override
    public void onSelectOrderNum(boolean upToDown) {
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
    public void onSelectPusheTime(boolean upToDown) {
    }


    //=====  数据量

    private void selectOrderNumTitle(ListMiddleSelectLay listMiddleSelectLay){
        // orderNumId starts at 1 (odd), so the first click selects 2, which getOrderByData turns
        // into orderbyStatus 0. The counter becomes 2 (even), so the next click selects 1.
        boolean isdesc = (orderNumId %2 ==0);
        int orderNo = (isdesc?1:2);
        listMiddleSelectLay.selectOrderNum(orderNo);

        orderNumId++;

        //提交
        selectMidType.setOrderNumUpDown(orderNo);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setSingleBoxOrderUpDown(0);
        selectMidType.setSingleBoxShouyiUpDown(0);

        if (gsUseStoreListAdapter != null) {
            gsUseStoreListAdapter.updateTitleSelectData(selectMidType);
        }
        getOrderByData(orderNo);
    }

    /**
     * Sets the counter to match the chosen direction: descending is 1, and 1 is odd, so a later
     * floating-bar click flips to 2. The adapter is not updated here as it is in the Title path.
     */
    private void selectOrderNumItem(boolean desc){
        orderNumId = desc?1:2;

        //提交
        selectMidType.setOrderNumUpDown(orderNumId);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setSingleBoxOrderUpDown(0);
        selectMidType.setSingleBoxShouyiUpDown(0);


        getOrderByData(orderNumId);
    }

    /**
     * 获取数据
     * 根据升降序 获取数据
     * @param selectPosition
     */
    private void getOrderByData(int selectPosition) {
        // Column 0; only selection 1 maps to orderbyStatus 1, anything else to 0. The spinner is
        // shown here and isHeaderRefresh is set so onBefore does not show it again, then a full
        // reload from page 0 follows.
        setPageMV("10407","sort_bill",eventStatus);
        orderbyType =0;
        orderbyStatus = selectPosition == 1?1:0;
        if (useStoreActivity !=null && useStoreActivity.swipe_container !=null) {
            useStoreActivity.swipe_container.setRefreshing(true);
        }
        isHeaderRefresh = true;
        requestSelectListData();
    }


    //========= 营业额

    private void selectShouyiTitle(ListMiddleSelectLay listMiddleSelectLay){
        // shouyiId starts at 0 (even), so the first click on this column selects 1 and sends
        // orderbyStatus 1.
        boolean isdesc = (shouyiId %2 ==0);
        int shouyiNo = (isdesc?1:2);
        listMiddleSelectLay.selectShouyi(shouyiNo);

        shouyiId++;

        //提交
        selectMidType.setOrderNumUpDown(0);
        selectMidType.setShouYiUpDown(shouyiNo);
        selectMidType.setSingleBoxOrderUpDown(0);
        selectMidType.setSingleBoxShouyiUpDown(0);

        if (gsUseStoreListAdapter!=null) {
            gsUseStoreListAdapter.updateTitleSelectData(selectMidType);
        }
        getShouyiByData(shouyiNo);
    }

    private void selectShouyiItem(boolean desc){
        // Same parity mapping as selectOrderNumItem: descending sets 1 (odd), so a later bar click
        // on this column selects 2.
        shouyiId = desc?1:2;

        //提交
        selectMidType.setOrderNumUpDown(0);
        selectMidType.setShouYiUpDown(shouyiId);
        selectMidType.setSingleBoxOrderUpDown(0);
        selectMidType.setSingleBoxShouyiUpDown(0);

        getShouyiByData(shouyiId);
    }

    /**
     * 获取营业额根据升降序
     * @param selectPosition
     */
    private void getShouyiByData(int selectPosition) {
        setPageMV("10408","sort_reve",eventStatus);
        // Column 1, with the same direction mapping and reload as getOrderByData.
        orderbyType =1;
        orderbyStatus = selectPosition == 1?1:0;
        if (useStoreActivity !=null && useStoreActivity.swipe_container !=null) {
            useStoreActivity.swipe_container.setRefreshing(true);
        }
        isHeaderRefresh = true;
        requestSelectListData();
    }


    //============= 单箱订单量


    private void selectSingleBoxOrderTitle(ListMiddleSelectLay listMiddleSelectLay){
        // Starts at 0, so the first click selects 1; all other columns are reset to 0 so only one
        // column shows as sorted.
        boolean isdesc = (singleBoxOrder %2 ==0);
        int singleBoxOrderNo = (isdesc?1:2);
        listMiddleSelectLay.selectSingleBoxOrder(singleBoxOrderNo);

        singleBoxOrder++;

        //提交
        selectMidType.setOrderNumUpDown(0);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setSingleBoxOrderUpDown(singleBoxOrderNo);
        selectMidType.setSingleBoxShouyiUpDown(0);

        if (gsUseStoreListAdapter != null) {
            gsUseStoreListAdapter.updateTitleSelectData(selectMidType);
        }
        getSingleOrderByData(singleBoxOrderNo);
    }

    private void selectSingleBoxOrderItem(boolean desc){
        // Same parity mapping as the other Item handlers, so the counter and the shown direction
        // stay in step.
        singleBoxOrder = desc?1:2;

        //提交
        selectMidType.setOrderNumUpDown(0);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setSingleBoxOrderUpDown(singleBoxOrder);
        selectMidType.setSingleBoxShouyiUpDown(0);


        getSingleOrderByData(singleBoxOrder);
    }

    /**
     * 获取单箱订单量根据升降序
     * @param selectPosition
     */
    private void getSingleOrderByData(int selectPosition) {
        setPageMV("10409","sort_billper",eventStatus);
        // Column 2, with the same direction mapping and reload.
        orderbyType =2;
        orderbyStatus = selectPosition == 1?1:0;
        if (useStoreActivity != null && useStoreActivity.swipe_container != null) {
            useStoreActivity.swipe_container.setRefreshing(true);
        }
        isHeaderRefresh = true;
        requestSelectListData();
    }


    //============= 单箱营业额

    private void selectSingleBoxShouyiTitle(ListMiddleSelectLay listMiddleSelectLay){
        // Starts at 0, so the first click selects 1, then each click alternates between 2 and 1.
        boolean isdesc = (singleBoxShouyi %2 ==0);
        int singleBoxShouyiNo = (isdesc?1:2);
        listMiddleSelectLay.selectSingleBoxShouyi(singleBoxShouyiNo);
        singleBoxShouyi++;

        //提交
        selectMidType.setOrderNumUpDown(0);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setSingleBoxOrderUpDown(0);
        selectMidType.setSingleBoxShouyiUpDown(singleBoxShouyiNo);

        if (gsUseStoreListAdapter!=null) {
            gsUseStoreListAdapter.updateTitleSelectData(selectMidType);
        }
        getSingleShouyiByData(singleBoxShouyiNo);
    }

    private void selectSingleBoxShouyiItem(boolean desc){
        // Same parity mapping as the other Item handlers, so the counter and the shown direction
        // stay in step.
        singleBoxShouyi = desc?1:2;

        //提交
        selectMidType.setOrderNumUpDown(0);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setSingleBoxOrderUpDown(0);
        selectMidType.setSingleBoxShouyiUpDown(singleBoxShouyi);

        getSingleShouyiByData(singleBoxShouyi);
    }

    /**
     * 获取单箱营业额根据升降序
     * @param selectPosition
     */
    private void getSingleShouyiByData(int selectPosition) {
        setPageMV("10410","sort_reveper",eventStatus);
        // Column 3, with the same direction mapping and reload.
        orderbyType =3;
        orderbyStatus = selectPosition == 1?1:0;
        if (useStoreActivity != null && useStoreActivity.swipe_container != null) {
            useStoreActivity.swipe_container.setRefreshing(true);
        }
        isHeaderRefresh = true;
        requestSelectListData();
    }

    ///=============================  表头点击事件 end  ===========================///
}
