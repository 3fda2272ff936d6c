/*
 * Lists devices for one time window (today, yesterday, last 7 days or this month), chosen by
 * selectTag, under a summary header row, with server-side sorting and paging. fetchData builds the
 * adapter and the sort state. requestAllData then posts for the dashboard summary and, whether
 * that succeeds or fails, requestShopList posts for a page of devices. parserData turns page 0
 * into a fresh list headed by a title row that carries the summary, appends later pages, and
 * advances pageIndex only while the server reports more. Sort taps, searches and header refreshes
 * go through requestSelectListData, which resets paging and bumps listRequestSeq so list responses
 * from earlier requests are dropped.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstodayaddbox.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import operation.enmonster.com.gsoperation.gscommon.widget.ListAddBoxMiddleSelectLay;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectMidType;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSMainAllDataEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity.GSShopDetailActivity;
import operation.enmonster.com.gsoperation.gsmodules.gstodayaddbox.activity.GSTodayAddBoxActivity;
import operation.enmonster.com.gsoperation.gsmodules.gstodayaddbox.adapter.GSTodayaddBoxListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gstodayaddbox.bean.GSdeviceEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstodayaddbox.bean.GSdeviceListParser;

/**
 * Besides its own header taps, receives sort choices back from the adapter through
 * IOnMiddleSelectListener, because the adapter is given this fragment when it is constructed.
 */
public class TodayAddBoxFragment extends GSBasePageFragment implements IOnMiddleSelectListener{
    /**
     * Tag values that getDateType and initGS match against selectTag to pick the time window.
     */
    public static final String todayTag="todayTag";
    public static final String yestodayTag="yestodayTag";
    public static final String lastWeekTag="lastWeekTag";
    public static final String monthTag="monthTag";
    private RecyclerView recyclerView;
    private LinearLayout ll_topSelect;
    private ListAddBoxMiddleSelectLay listAddBoxMiddleSelectLay;
    private LinearLayout ll_no_data;
    /**
     * Set from the last list response's hasNext; onLoadMore asks for another page only while this
     * is true.
     */
    private boolean hasMore;
    /**
     * Set when a load-more request starts and cleared when a list request finishes, so scrolling
     * does not send the same page twice.
     */
    private boolean isLoadingMore;
    /**
     * Zero-based page sent with the list request; reset to 0 for every fresh load and raised by
     * parserData after a page that reports more.
     */
    private int pageIndex=0;
    private int pageSize=10;
    /**
     * Sort column sent to the server: 0 by order count, 1 by earnings, 4 by push time; a negative
     * value would leave it out of the request.
     */
    private int orderbyType=0;
    /**
     * Sort direction sent with orderbyType: 1 when the chosen UpDown is 1, otherwise 0. It starts
     * at 1 to match the order-count column, which fetchData marks with 1.
     */
    private int orderbyStatus=1;
    private String typeData;
    /**
     * shouyiId, orderNumId and pusheTimeId drive the header toggles: an even value gives UpDown 1
     * and an odd one gives 2, and each tap increments that column's own counter.
     */
    private int shouyiId;//收益id
    private int orderNumId;//订单id
    private int pusheTimeId;//推送id
    private int singleBoxOrder;//单盒订单id
    private int singleBoxShouyi;//单盒收益
    /**
     * Holds the current page's models; on page 0 it also gets the title row inserted at index 0
     * before being copied into the adapter.
     */
    private List<GSdeviceEntity> sshopEntityList = new ArrayList<GSdeviceEntity>();
    private GSdeviceListParser sshopListParser;
    /**
     * Latest successful summary; it keeps its earlier value when a summary request fails, and it
     * is attached to the title row of page 0.
     */
    private GSMainAllDataEntity mainAllDataEntity;
    /**
     * Shared sort-marker state: the column with a nonzero value (1 or 2) is the active one, and
     * the same object is handed to the adapter and to the sticky bar.
     */
    private GSSelectMidType selectMidType;
    private GSTodayaddBoxListAdapter gsTodayaddBoxListAdapter;
    /**
     * True while a pull or sort refresh is already showing the spinner, so requestAllData does not
     * start it again; cleared when the list request finishes.
     */
    private boolean isHeaderRefresh=false;
    // 列表重新加载的序号，用于丢弃旧请求的返回
    private int listRequestSeq = 0;
    /**
     * Set by getInstance rather than through fragment arguments; loadingFinish falls back to the
     * attached activity when this is null.
     */
    private GSTodayAddBoxActivity todayAddBoxActivity;
    private String searchText;
    /**
     * Analytics event status, set only in initGS and passed to setPageMV on every sort.
     */
    private String eventStatus;
    /**
     * orderNumId starts at 1, so the first tap on the order-count header yields UpDown 2, the
     * opposite of the initial marker 1; the other counters start at 0, so their first tap yields
     * 1.
     */
    public TodayAddBoxFragment(){
        orderNumId=1;
        shouyiId=0;
        singleBoxOrder=0;
        singleBoxShouyi=0;
        pusheTimeId=0;
    }
    /**
     * selectTag and the activity reference are assigned directly on the new instance here, not
     * through fragment arguments.
     */
    public static TodayAddBoxFragment getInstance(String selectTag,GSTodayAddBoxActivity todayAddBoxActivity){
        TodayAddBoxFragment todayAddboxFragment= new TodayAddBoxFragment();
        todayAddboxFragment.selectTag=selectTag;
        todayAddboxFragment.todayAddBoxActivity=todayAddBoxActivity;
        return todayAddboxFragment;
    }
    /**
     * Only inflates and wires the views; the data load waits for fetchData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_today_add_box, null);
        Log.i ("wx", ">>onCreateView>>"+selectTag);
        initView();
        return view;
    }

    @Override
    public void fetchData() {
        // Does nothing until onCreateView has inflated view, because the adapter and the requests
        // need the RecyclerView.
        if (view != null) {
            // Initial sort state marks order count with 1 and the others with 0, matching
            // orderbyType 0 and orderbyStatus 1.
            selectMidType=new GSSelectMidType();
            selectMidType.setOrderNumUpDown(1);
            selectMidType.setShouYiUpDown(0);
            selectMidType.setPusheTimeUpDown(0);
            gsTodayaddBoxListAdapter = new GSTodayaddBoxListAdapter(getActivity(),this,selectMidType);
            recyclerView.setAdapter(gsTodayaddBoxListAdapter);
            // The footer stays hidden until the first list response says whether more pages exist.
            gsTodayaddBoxListAdapter.setHasMoreDataAndFooter(false, false);
            gsTodayaddBoxListAdapter.setOnItemClickListener(new IOnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Object object, int position) {
                    GSdeviceEntity gsdeviceEntity = (GSdeviceEntity) gsTodayaddBoxListAdapter.getItem(position);
                    if (gsdeviceEntity!=null){
                        String shopId = gsdeviceEntity.getShopId();
                        GSShopDetailActivity.lanuchActivity(getActivity(),shopId,String.valueOf(3));
                    }
                }
            });
           // Label that the sort bar shows for its first column.
           typeData="设备编号";
            initMidSelectType(listAddBoxMiddleSelectLay);
            // Starts from the first page; unlike requestSelectListData, this does not bump
            // listRequestSeq.
            pageIndex=0;
            requestAllData();
        }
    }
    /**
     * Sets the page identity and maps selectTag to an event status and a display name for the
     * page-view event; a tag outside the four leaves eventStatus unchanged and the name empty.
     */
    private void initGS(){
        gsPage.setPage_id("1005");
        gsPage.setPage_name("devices");
        String eventStatusName="";
        switch (selectTag) {
            case todayTag:
               eventStatus="0";
               eventStatusName="今天";
                break;
            case yestodayTag:
                eventStatus="1";
                eventStatusName = "昨天";
                break;
            case lastWeekTag:
                eventStatus="2b";
                eventStatusName = "近7天";
                break;
            case monthTag:
                eventStatus="3";
                eventStatusName = "本月";
                break;
        }
        setPagePV("1005","devices",eventStatus,eventStatusName);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 初始化视图
     */
    private void initView(){
        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerView);
        ll_topSelect=(LinearLayout)view.findViewById(R.id.ll_topSelect);
        listAddBoxMiddleSelectLay=(ListAddBoxMiddleSelectLay)view.findViewById(R.id.listAddBoxSelectLay);
        ll_no_data=(LinearLayout)view.findViewById(R.id.ll_no_data);
        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager=new WrapContentLinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        //item顶部条目显示
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Shows the sticky sort bar once the first visible item is at position 1 or later, so
            // the in-list title row at position 0 has scrolled away, and syncs the bar with
            // selectMidType; at position 0 the bar is hidden.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager= (LinearLayoutManager)recyclerView.getLayoutManager();
                int firstItemPosition=linearLayoutManager.findFirstVisibleItemPosition();
                if(firstItemPosition>=1){
                    ll_topSelect.setVisibility(View.VISIBLE);
                    listAddBoxMiddleSelectLay.initSelectType(selectMidType);
                }else{
                    ll_topSelect.setVisibility(View.GONE);
                }
            }
        });
        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // Page requests go straight to requestShopList with the pageIndex already advanced
                // by parserData; the summary is not fetched again.
                if(hasMore&&!isLoadingMore){
                    isLoadingMore=true;
                    requestShopList();
                }
            }
        });
    }

    /**
     * Maps selectTag to the dateType sent with both requests; an empty or unknown tag gives "".
     * Example: monthTag gives "5".
     */
    private String getDateType(){
        String dataType="";
        if(!CheckUtil.isEmpty(selectTag)){
            switch (selectTag) {
                case todayTag:
                    dataType="0";
                    break;
                case yestodayTag:
                    dataType="1";
                    break;
                case lastWeekTag:
                    dataType="2";
                    break;
                case monthTag:
                    dataType="5";
                    break;
            }
        }
        return dataType;
    }

    /**
     * 刷新处理tab选择
     * @param isHeaderRefresh
     */
    public void headerRefreshData(boolean isHeaderRefresh){
        // Records whether the caller already shows the spinner, then reloads from page 0.
        this.isHeaderRefresh=isHeaderRefresh;
        requestSelectListData();
    }

    /**
     * 刷新处理tab选择
     * @param isHeaderRefresh
     */
    public void headerRefreshData(boolean isHeaderRefresh,String searchKeyword){
        // Also stores the keyword; a null or empty keyword makes requestShopList omit searchText.
        this.isHeaderRefresh=isHeaderRefresh;
        this.searchText=searchKeyword;
        requestSelectListData();
    }
    /**
     * 请求更新列表数据
     */
    private void requestSelectListData(){
        // Bumping the sequence makes any list response already in flight, including a load-more,
        // fail the check in requestShopList so it is ignored.
        pageIndex=0;
        listRequestSeq++;
        requestAllData();
    }
    /**
     * 获取汇总数据，之后请求列表数据
     */
    private void requestAllData(){
        Map<String,Object> paramsMap=CommonUtil.addSelectGroupCodeAndCodeType();
        paramsMap.put("dateType",getDateType());
        paramsMap.put("pageType", "1");
        // Posts for the summary; its callbacks chain into the list request so the title row can
        // carry the summary.
        OkHttpUtils.requestPostJsonData(getActivity(),paramsMap,"/mnt/v2/dashboard/page/index", new GenericsCallback<GSMainAllDataEntity>(new JsonGenericsSerializator()){
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Shows the activity's spinner only for a first-page load that the caller has not
                // already marked as a refresh, such as the one from fetchData.
                if (!isHeaderRefresh&&pageIndex == 0&&todayAddBoxActivity!=null&&todayAddBoxActivity.swipe_container!=null)
                    todayAddBoxActivity.swipe_container.setRefreshing(true);
            }

            @Override
            public void onResponse(GSMainAllDataEntity response, int id) {
                // On failure, mainAllDataEntity keeps its earlier value.
                if (getResultSuccess()) {
                      mainAllDataEntity = response;
                }
                // The list is requested after the summary whatever the summary's result; onError
                // does the same, so a failed summary does not block the list.
                requestShopList();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                requestShopList();
            }
        });

    }

    /**
     * 获取列表数据
     */
    private void requestShopList() {
        // Captures the sequence at send time; a later requestSelectListData makes this request
        // stale.
        final int requestSeq = listRequestSeq;
        Map<String, Object> paramsMap = CommonUtil.addSelectGroupCodeAndCodeType();
        paramsMap.put("dateType", getDateType());
        if (!(CheckUtil.isEmpty(searchText))) {
            paramsMap.put("searchText", searchText);
        }
        // Both sort fields are sent whenever they are non-negative; the sort methods only set
        // orderbyType to 0, 1 or 4 and orderbyStatus to 0 or 1.
        if (orderbyType > -1) {
            paramsMap.put("orderbyType", orderbyType);
        }
        if (orderbyStatus > -1) {
            paramsMap.put("orderbyStatus", orderbyStatus);
        }
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", pageSize);
        // The body is read as a raw String and parsed with Gson only after the success check.
        OkHttpUtils.requestPostJsonData(getActivity(), paramsMap, "/mnt/v2/device/newdevice", new GenericsCallback<String>(new JsonGenericsSerializator()) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onResponse(String response, int id) {
                // A response from a superseded load is ignored without touching the list or the
                // flags.
                if (requestSeq != listRequestSeq) {
                    return;
                }
                if (getResultSuccess()) {
                    sshopListParser = new Gson().fromJson(response, GSdeviceListParser.class);
                    parserData();
                } else {
                    // A failed later page hides the footer so the list stops showing it; a failed
                    // first page keeps the current list.
                    if (pageIndex > 0) {
                        gsTodayaddBoxListAdapter.setHasMoreDataAndFooter(false, false);
                    }
                    if (!CheckUtil.isEmpty(getResponseMsg()))
                        ToastUtils.showMsg(MyApplication.getContext(), getResponseMsg());
                }
                // Ends the pull spinner and clears both flags so the next refresh or page can
                // proceed.
                loadingFinish();
                isHeaderRefresh = false;//不管如何请求返回都恢复参数，分页加载也是这样
                isLoadingMore=false;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (requestSeq != listRequestSeq) {
                    return;
                }
                loadingFinish();
                isHeaderRefresh=false;
                isLoadingMore=false;
            }
        });
    }

    /**
     * 加载完成后数据处理
     */
    private void parserData() {
        if(sshopListParser!=null){
            sshopEntityList = sshopListParser.getModel();
            hasMore = sshopListParser.isHasNext();
            gsTodayaddBoxListAdapter.setHasMoreDataAndFooter(hasMore, true);
            // Page 0 replaces the whole adapter list; other pages append to it.
            if (pageIndex == 0) {
                if (sshopEntityList != null && sshopEntityList.size() > 0) {
                    recyclerView.scrollToPosition(0);
                    ll_no_data.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    //添加title模拟数据
                    GSdeviceEntity title=new GSdeviceEntity();
                    // The placeholder entity holds no device data; it is marked isTitle with tag
                    // "1" and carries the summary, and it sits at index 0 above the devices.
                    title.isTitle=true;
                    title.tag="1";
                    title.setGsMainAllDataEntity(mainAllDataEntity);
                    sshopEntityList.add(0,title);
                    refreshData();
                } else {
                    // An empty first page hides the list entirely and shows the no-data layout.
                    ll_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            } else {
                if (sshopListParser.getModel() != null&&sshopListParser.getModel().size()>0) {
                    gsTodayaddBoxListAdapter.appendToList(sshopListParser.getModel());
                    gsTodayaddBoxListAdapter.notifyDataSetChanged();
                }
            }
            // Advanced only when more remains. Example: page 0 with hasNext true moves pageIndex
            // to 1, and the next load-more asks for page 1; if that page reports false, pageIndex
            // stays at 1 and hasMore blocks further loads.
            if (hasMore)
                pageIndex++;
        }
    }

    /**
     * 刷新列表布局
     */
    private void refreshData() {
                // Clears the adapter's own list in place and refills it from sshopEntityList,
                // title row included.
                gsTodayaddBoxListAdapter.getList().clear();
                gsTodayaddBoxListAdapter.appendToList(sshopEntityList);
                gsTodayaddBoxListAdapter.notifyDataSetChanged();
    }

    private void loadingFinish(){
        // Uses the activity set through getInstance, or the attached activity after recreation.
        if (todayAddBoxActivity==null&&getActivity() instanceof GSTodayAddBoxActivity)
            todayAddBoxActivity=(GSTodayAddBoxActivity)getActivity();
        // Ends the activity's pull-to-refresh indicator when an activity reference is available.
        if (todayAddBoxActivity!=null)
            todayAddBoxActivity.finishHeaderRefresh();
    }

    /**
     * 初始化筛选框选择状态
     */
    private void initMidSelectType(final ListAddBoxMiddleSelectLay listMiddleSelectLay){
        // Sets the label and the markers, then routes each column's tap to its title handler.
        listMiddleSelectLay.setTypeData(typeData);
        listMiddleSelectLay.initSelectType(selectMidType);
        listMiddleSelectLay.setOnClickOrderNumListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOrderNumTitle(listMiddleSelectLay);
            }
        });
        listMiddleSelectLay.setOnClickShouyiListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShouyiTitle(listMiddleSelectLay);
            }
        });
        listMiddleSelectLay.setOnClickPusheTimelistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPusheTimeTitle(listMiddleSelectLay);
            }
        });
    }

    /**
     * 选择推送时间列表项
     * @param upToDown
     */
    @Override
    public void onSelectPusheTime(boolean upToDown) {
        // Adapter callbacks carry the direction directly, so unlike the title handlers they do not
        // use the toggle counters.
        selectPusheTimeItem(upToDown);
    }

    /**
     * 选择订单列表项
     * @param upToDown
     */
    @Override
    public void onSelectOrderNum(boolean upToDown) {
        selectOrderNumItem(upToDown);
    }

    /**
     * 选择收益列表项
     * @param upToDown
     */
    @Override
    public void onSelectShouyi(boolean upToDown) {
        selectShouyiItem(upToDown);
    }

    /**
     * 选择单箱排序列表项
     * @param upToDown
     */
    @Override
    public void onSelectSingleBoxOrder(boolean upToDown) {
    }

    /**
     * 选择单箱收益列表项
     * @param upToDown
     */
    @Override
    public void onSelectSingleBoxShouyi(boolean upToDown) {
    }

    /**
     * 选择订单标题
     */
    private void selectOrderNumTitle(ListAddBoxMiddleSelectLay listMiddleSelectLay)
    {
        // Parity picks the direction: with orderNumId at 1, the first tap gives UpDown 2, the
        // counter becomes 2, and the next tap gives 1. The counter is not reset when another
        // column is chosen.
        boolean upType=orderNumId%2==0;
        int UpDown=upType?1:2;
        listMiddleSelectLay.selectOrderNum(UpDown);
        orderNumId++;
        selectMidType.setOrderNumUpDown(UpDown);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setPusheTimeUpDown(0);
        // Keeps the adapter's in-list title row in step with the sticky bar.
        if (gsTodayaddBoxListAdapter!=null)
            gsTodayaddBoxListAdapter.updateTitleSelectData(selectMidType);
        getOrderByData(UpDown);
    }
    private void selectOrderNumItem(boolean upType)
    {
        // Sets the markers from the given direction without touching orderNumId or the views, so a
        // later header tap still toggles by the counter's own parity.
        int UpDown=upType?1:2;
        selectMidType.setOrderNumUpDown(UpDown);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setPusheTimeUpDown(0);
        getOrderByData(UpDown);
    }
    private void getOrderByData(int UpDown){
        // Logs the sort event, then switches to order-count sorting; UpDown 1 maps to
        // orderbyStatus 1 and UpDown 2 maps to 0.
        setPageMV("10407","sort_bill",eventStatus);
        orderbyType=0;
        orderbyStatus=UpDown==1?1:0;
        // Starts the spinner here and sets isHeaderRefresh, so requestAllData does not start it a
        // second time.
        if(todayAddBoxActivity!=null&&todayAddBoxActivity.swipe_container!=null)
            todayAddBoxActivity.swipe_container.setRefreshing(true);
        isHeaderRefresh=true;
        // requestSelectListData resets to page 0 and fetches both the summary and the list again.
        requestSelectListData();
    }

    /**
     * 选择收益标题
     */
    private void selectShouyiTitle(ListAddBoxMiddleSelectLay listMiddleSelectLay)
    {
        // Same toggle as the order header, but shouyiId starts at 0, so the first tap gives UpDown
        // 1.
        boolean upType=shouyiId%2==0;
        int UpDown=upType?1:2;
        listMiddleSelectLay.selectShouyi(UpDown);
        shouyiId++;
        selectMidType.setPusheTimeUpDown(0);
        selectMidType.setShouYiUpDown(UpDown);
        selectMidType.setOrderNumUpDown(0);
        if (gsTodayaddBoxListAdapter!=null)
            gsTodayaddBoxListAdapter.updateTitleSelectData(selectMidType);
        getShouyiByData(UpDown);
    }
    /**
     * 选择收益列表项
     * @param upType
     */
    private void selectShouyiItem(boolean upType)
    {
        int UpDown=upType?1:2;
        selectMidType.setOrderNumUpDown(0);
        selectMidType.setShouYiUpDown(UpDown);
        selectMidType.setPusheTimeUpDown(0);
        getShouyiByData(UpDown);
    }
    /**
     * Earnings sorting uses orderbyType 1; otherwise it follows the same flow as getOrderByData.
     */
    private void getShouyiByData(int UpDown){
        setPageMV("10408","sort_reve",eventStatus);
        orderbyType=1;
        orderbyStatus=UpDown==1?1:0;
        if(todayAddBoxActivity!=null&&todayAddBoxActivity.swipe_container!=null)
            todayAddBoxActivity.swipe_container.setRefreshing(true);
        isHeaderRefresh=true;
        requestSelectListData();
    }

    /**
     * 选择推送时间title
     */
    private void selectPusheTimeTitle(ListAddBoxMiddleSelectLay listMiddleSelectLay)
    {
        // pusheTimeId also starts at 0: the first tap gives UpDown 1, the next gives 2.
        boolean upType=pusheTimeId%2==0;
        int UpDown=upType?1:2;
        listMiddleSelectLay.selectPusheTime(UpDown);
        pusheTimeId++;
        selectMidType.setOrderNumUpDown(0);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setPusheTimeUpDown(UpDown);
        if (gsTodayaddBoxListAdapter!=null)
            gsTodayaddBoxListAdapter.updateTitleSelectData(selectMidType);
        getTimeByData(UpDown);
    }
    /**
     * 选择推送时间列表项
     * @param upType
     */
    private void selectPusheTimeItem(boolean upType)
    {
        int UpDown=upType?1:2;
        selectMidType.setOrderNumUpDown(0);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setPusheTimeUpDown(UpDown);
        getTimeByData(UpDown);
    }
    /**
     * 根据时间排序，获取列表数据
     * @param UpDown
     */
    private void getTimeByData(int UpDown){
        // Push-time sorting uses orderbyType 4, with the same direction mapping and reload as the
        // other sorts.
        setPageMV("10413","sort_ctime",eventStatus);
        orderbyType=4;
        orderbyStatus=UpDown==1?1:0;
        if(todayAddBoxActivity!=null&&todayAddBoxActivity.swipe_container!=null)
            todayAddBoxActivity.swipe_container.setRefreshing(true);
        isHeaderRefresh=true;
        requestSelectListData();
    }

}
