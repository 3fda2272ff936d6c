/*
 * Shows a paged list of sleep box devices for one date range, headed by a title row that carries
 * dashboard summary data. fetchData builds a fresh adapter and sort indicator, then requestAllData
 * loads the summary and, whether that succeeds or fails, chains into requestShopList, whose page
 * parserData applies to the adapter. Header refreshes go through requestAllData as well, while
 * sort changes and load-more call requestShopList directly. The fields pageIndex, hasMore,
 * isLoadingMore, isHeaderRefresh and listRequestSeq are shared by these paths and decide which
 * page is requested and which replies are kept. The host GSSleepBoxActivity supplies the swipe
 * spinner and is told through loadingFinish when loading ends.
 */
package operation.enmonster.com.gsoperation.gsmodules.gssleepbox.fragment;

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
import operation.enmonster.com.gsoperation.gscommon.widget.ListSleepBoxMiddleSelectLay;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectMidType;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSMainAllDataEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity.GSShopDetailActivity;
import operation.enmonster.com.gsoperation.gsmodules.gssleepbox.activity.GSSleepBoxActivity;
import operation.enmonster.com.gsoperation.gsmodules.gssleepbox.adapter.GSSleepBoxListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gstodayaddbox.bean.GSdeviceEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstodayaddbox.bean.GSdeviceListParser;

/**
 * 睡眠盒子Fragment
 */
public class GSSleepBoxFragment extends GSBasePageFragment implements ListSleepBoxMiddleSelectLay.OnSelectTypeListener {

    /**
     * These are the values selectTag may hold; getDateType turns them into the request's dateType
     * and initGS into page-view event fields.
     */
    public static final String lastWeekTag = "lastWeekTag";
    public static final String lastTwoWeekTag = "lastTwoWeekTag";
    public static final String monthTag = "monthTag";

    /**
     * Sent as orderType; selectStatus pairs totleBoxType with OrderNumUpDown, box2GType with
     * ShouYiUpDown and boxBlueType with SingleBoxOrderUpDown in GSSelectMidType.
     */
    private static final int totleBoxType = 0;
    private static final int box2GType = 1;
    private static final int boxBlueType = 2;

    private String searchText;
    /**
     * The next page to request, starting at 1; every reload resets it to 1 and only parserData
     * advances it, when the server reports more.
     */
    private int pageIndex = 1;
    private RecyclerView recyclerView;
    /**
     * isLoadingMore blocks overlapping load-more requests until a current list reply clears it;
     * hasMore is the last page's isHasNext value.
     */
    private boolean isLoadingMore, hasMore;
    private GSSleepBoxListAdapter gsSleepBoxListAdapter;
    private GSdeviceListParser sshopListParser;
    private GSMainAllDataEntity mainAllDataEntity;
    /**
     * Holds the last parsed page; on page 1 the title row is inserted into it at index 0.
     */
    private List<GSdeviceEntity> sshopEntityList = new ArrayList<>();
    private ListSleepBoxMiddleSelectLay middleSelectLay;
    private String eventStatus;
    private RelativeLayout rl_noData;
    private LinearLayout ll_topSelect;
    private GSSelectMidType selectMidType;
    /**
     * True when a spinner is already showing, from a swipe or from getOrderByData, so
     * requestAllData does not start it again; cleared after each current list reply.
     */
    private boolean isHeaderRefresh = false;
    // 列表重新加载的序号，用于丢弃旧请求的返回
    private int listRequestSeq = 0;

    /**
     * orderbyType holds one of the three box type constants and orderbyStatus is 1 for descending
     * or 0 otherwise; a value of -1 in either would drop that field from the list request.
     */
    private int orderbyType = 0, orderbyStatus = 1;//订单、收益、小盒子订单


    /**
     * The only place selectTag and sleepBoxActivity are set, and loadingFinish uses
     * sleepBoxActivity without a null check, so the fragment has to be created here.
     */
    public static GSSleepBoxFragment getInstance(String selectTag, GSSleepBoxActivity sleepBoxActivity) {
        GSSleepBoxFragment fragment = new GSSleepBoxFragment();
        fragment.selectTag = selectTag;
        fragment.sleepBoxActivity = sleepBoxActivity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_sleep_box, null);
        initView();

        return view;
    }

    @Override
    public void fetchData() {
        // getData needs recyclerView and middleSelectLay from initView, which runs in
        // onCreateView, so a call before the view exists does nothing.
        if (view != null) {
            getData();
        }
    }

    private GSSleepBoxActivity sleepBoxActivity;

    private void getData() {
        Log.i("fxg", "getData");
        // Each load starts the indicator at order count descending (1) with the other two fields
        // off (0), matching the initial orderbyType 0 and orderbyStatus 1.
        selectMidType = new GSSelectMidType();
        selectMidType.setOrderNumUpDown(1);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setSingleBoxOrderUpDown(0);
        // A new adapter replaces any previous one, dropping earlier rows; its footer stays hidden
        // until a page arrives.
        gsSleepBoxListAdapter = new GSSleepBoxListAdapter(getActivity(), selectMidType, this);
        recyclerView.setAdapter(gsSleepBoxListAdapter);
        gsSleepBoxListAdapter.setHasMoreDataAndFooter(false, false);
        gsSleepBoxListAdapter.setOnItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                //item click
                GSdeviceEntity data = (GSdeviceEntity) gsSleepBoxListAdapter.getItem(position);
                if (data != null) {
                    String shopId = data.getShopId();
                    GSShopDetailActivity.lanuchActivity(getActivity(), shopId, String.valueOf(3));
                }
            }
        });
        initMidSelectType(middleSelectLay);
        // A load always restarts from the first page, summary first.
        pageIndex = 1;
        requestAllData();
    }

    private void initGS() {
        gsPage.setPage_id("1005");
        gsPage.setPage_name("devices");

        String eventStatusName = "";
        // A switch on a null String throws NullPointerException, so selectTag must be set here;
        // lastWeekTag gives eventStatus "0", the other two tags "1", and an unknown tag leaves
        // eventStatus unchanged with an empty name.
        switch (selectTag) {
            case lastWeekTag:
                eventStatus = "0";
                eventStatusName = "近7天";
                break;
            case lastTwoWeekTag:
                eventStatus = "1";
                eventStatusName = "近14天";
                break;
            case monthTag:
                eventStatus = "1";
                eventStatusName = "近28天";
                break;
        }

        setPagePV("1008", "hiber_devices", eventStatus, eventStatusName);
    }

    private void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ll_topSelect = (LinearLayout) view.findViewById(R.id.ll_topSelect);
        middleSelectLay = (ListSleepBoxMiddleSelectLay) view.findViewById(R.id.listMidSelectLay);
        rl_noData = (RelativeLayout) view.findViewById(R.id.rl_noData);

        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);

        recyclerView.addOnScrollListener(new android.support.v7.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.support.v7.widget.RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(android.support.v7.widget.RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // Position 0 is the title row built in parserData, so ll_topSelect appears once it
                // scrolls away: first 0 hides it, first 3 shows it.
                if (first >= 1) {
                    ll_topSelect.setVisibility(View.VISIBLE);
                } else {
                    ll_topSelect.setVisibility(View.GONE);
                }

                // Runs on every scroll so middleSelectLay reflects the current sort, since its own
                // listener changes orderbyType without touching selectMidType.
                selectStatus();
            }
        });

        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // Load-more reuses the current pageIndex and listRequestSeq, so a reload started
                // meanwhile makes this reply stale.
                if (hasMore && !isLoadingMore) {
                    isLoadingMore = true;
                    requestShopList();
                }
            }
        });
    }

    /**
     * headerRefreshData only
     *
     * @param isHeadRefresh
     */
    public void headerRefreshData(boolean isHeadRefresh) {
        // Keeps the last searchText, so the refreshed list stays filtered.
        isHeaderRefresh = isHeadRefresh;
        requestSelectListData();
    }

    /**
     * headerRefreshData has searchText
     *
     * @param isHeadRefresh
     * @param searchText
     */
    public void headerRefreshData(boolean isHeadRefresh, String searchText) {
        isHeaderRefresh = isHeadRefresh;
        // The text stays for later requests, load-more included; null or empty removes the filter.
        this.searchText = searchText;
        requestSelectListData();
    }

    private void requestSelectListData() {
        pageIndex = 1;
        // Bumping the sequence makes requestShopList ignore replies to any list request sent
        // before this point.
        listRequestSeq++;
        requestAllData();
    }

    /**
     * 2：近7天  3：近14天  4：近28天
     *
     * @return
     */
    private String getDateType() {
        // Example: lastTwoWeekTag gives "3"; an empty or unknown tag leaves "", which is still
        // sent as dateType.
        String dateType = "";
        if (!CheckUtil.isEmpty(selectTag)) {
            switch (selectTag) {
                case GSSleepBoxFragment.lastWeekTag:
                    dateType = "2";
                    break;
                case GSSleepBoxFragment.lastTwoWeekTag:
                    dateType = "3";
                    break;
                case GSSleepBoxFragment.monthTag:
                    dateType = "4";
                    break;
            }
        }
        return dateType;
    }

    private void requestAllData() {
        // The summary request adds dateType and pageType "3" to the group code map and carries no
        // page index.
        Map<String, Object> personInfoMap = CommonUtil.addSelectGroupCodeAndCodeType();
        personInfoMap.put("dateType", getDateType());
        personInfoMap.put("pageType", "3");

        OkHttpUtils.requestPostJsonData(getActivity(), personInfoMap, "/mnt/v2/dashboard/page/index", new GenericsCallback<GSMainAllDataEntity>(new JsonGenericsSerializator()) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The spinner is started only for a first-page load that no swipe gesture or sort
                // change has already started.
                if (!isHeaderRefresh && pageIndex == 1 && sleepBoxActivity != null && sleepBoxActivity.swipe_container != null)//加载首页数据是，盒子没有滑动刷新
                {
                    sleepBoxActivity.swipe_container.setRefreshing(true);
                }
            }

            @Override
            public void onResponse(GSMainAllDataEntity response, int id) {
                // On failure the previous mainAllDataEntity, possibly null, is kept and the list
                // is still requested, so the title row gets whatever summary is held.
                if (getResultSuccess()) {
                    mainAllDataEntity = response;
                }
                requestShopList();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The list is loaded even when the summary request fails.
                requestShopList();
            }
        });

    }


    private void requestShopList() {
        // The sequence at send time; the callbacks compare it with the current value to drop
        // replies a newer reload has overtaken.
        final int requestSeq = listRequestSeq;
        Map<String, Object> requestMap = CommonUtil.addSelectGroupCodeAndCodeType();

        //PageIndex
        requestMap.put("pageIndex", pageIndex);

        // Filter and sort go into a nested "model" map, while pageIndex and the group codes sit at
        // the top level of the body.
        Map<String, Object> personInfoMap = new HashMap<>();
        personInfoMap.put("dateType", getDateType());
        if (!CheckUtil.isEmpty(searchText)) {
            personInfoMap.put("searchText", searchText);
        }
        if (orderbyType > -1) {
            personInfoMap.put("orderType", orderbyType); //	0总盒子，1睡眠2g盒子，2睡眠蓝牙盒子
        }
        if (orderbyStatus > -1) {
            personInfoMap.put("orderStatus", orderbyStatus);
        }
        requestMap.put("model", personInfoMap);

        OkHttpUtils.requestPostJsonData(getActivity(), requestMap, "/mnt/v2/device/sleeping/list", new GenericsCallback<String>(new JsonGenericsSerializator()) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onResponse(String response, int id) {
                // A stale reply is dropped without clearing the flags; the newer request's
                // callbacks clear them.
                if (requestSeq != listRequestSeq) {
                    return;
                }
                if (getResultSuccess()) {
                    // The raw response string is parsed with Gson into a GSdeviceListParser before
                    // being applied.
                    sshopListParser = new Gson().fromJson(response, GSdeviceListParser.class);
                    parserData();

                } else {
                    // On a failed result the footer is hidden and the server message, when
                    // present, is shown as a toast.
                    if (pageIndex > 0) {
                        gsSleepBoxListAdapter.setHasMoreDataAndFooter(false, false);
                    }

                    if (!CheckUtil.isEmpty(getResponseMsg())) {
                        ToastUtils.showMsg(MyApplication.getContext(), getResponseMsg());
                    }
                }

                // Reached on success and failure alike, so the spinner stops and the next
                // load-more can start.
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
            sshopEntityList = sshopListParser.getModel();
            hasMore = sshopListParser.isHasNext();
            if (gsSleepBoxListAdapter == null) {
                // Without an adapter the page is not bound; the views are set up again and
                // fetchData starts the load over.
                initView();
                fetchData();
            } else {
                // The footer is shown, with hasMore deciding its more-data state.
                gsSleepBoxListAdapter.setHasMoreDataAndFooter(hasMore, true);
                if (pageIndex == 1) {
                    // Page 1 with rows scrolls to the top and prepends the title row with tag "1"
                    // and the summary data; 10 devices become 11 rows, replacing the adapter's
                    // contents.
                    if (sshopEntityList != null && sshopEntityList.size() > 0) {
                        recyclerView.scrollToPosition(0);
                        rl_noData.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        GSdeviceEntity titleTopCellEntity = new GSdeviceEntity();
                        titleTopCellEntity.isTitle = true;
                        titleTopCellEntity.tag = "1";
                        titleTopCellEntity.setGsMainAllDataEntity(mainAllDataEntity);
                        sshopEntityList.add(0, titleTopCellEntity);
                        refreshData();
                    } else {
                        // An empty first page gets no title row, and the no-data view takes the
                        // list's place.
                        rl_noData.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                } else {
                    // Later pages are appended without a title row; an empty later page leaves the
                    // list as it is.
                    if (sshopListParser.getModel() != null && sshopListParser.getModel().size() > 0) {
                        gsSleepBoxListAdapter.appendToList(sshopListParser.getModel());
                        gsSleepBoxListAdapter.notifyDataSetChanged();
                    }
                }

                // Example: page 1 arrives with hasNext true, so the next load-more asks for page
                // 2; when false pageIndex stays and onLoadMore no longer requests.
                if (hasMore) {
                    pageIndex++;
                }
            }
        }
    }

    private void refreshData() {
        // The adapter's list is cleared and refilled so page 1 fully replaces earlier rows.
        gsSleepBoxListAdapter.getList().clear();
        gsSleepBoxListAdapter.appendToList(sshopEntityList);
        gsSleepBoxListAdapter.notifyDataSetChanged();
    }

    private void loadingFinish() {
        // Stops the activity's header refresh after every current list reply.
        sleepBoxActivity.finishHeaderRefresh();
    }

    private void initMidSelectType(ListSleepBoxMiddleSelectLay listMidCellSelectLay) {
        Log.i("fxg", "initMidSelectType");
        listMidCellSelectLay.setTypeData("门店名");
        listMidCellSelectLay.initSelectType(selectMidType);
        // This listener only changes the sort through getOrderByData; selectStatus brings
        // selectMidType in line on the next scroll.
        listMidCellSelectLay.setOnSelectTypeListener(new ListSleepBoxMiddleSelectLay.OnSelectTypeListener() {
            @Override
            public void onSelectTotalBox(boolean isDesc) {
                // Descending maps to status 1, otherwise 2, which getOrderByData turns into
                // orderbyStatus 1 or 0.
                getOrderByData(totleBoxType, isDesc ? 1 : 2);
            }


            @Override
            public void onSelect2gBox(boolean isDesc) {
                getOrderByData(box2GType, isDesc ? 1 : 2);
            }

            @Override
            public void onSelectblueBox(boolean isDesc) {
                getOrderByData(boxBlueType, isDesc ? 1 : 2);
            }
        });


    }


    private void getOrderByData(int type, int status) {
        orderbyType = type;
        // Status 1 stays 1 and any other becomes 0: isDesc false gives status 2, sent as
        // orderStatus 0.
        orderbyStatus = status == 1 ? 1 : 0;

        Log.i("fxg", "orderbyType:" + orderbyType);
        Log.i("fxg", "selectId:" + status);
        Log.i("fxg", "orderbyStatus:" + orderbyStatus);
        //区域刷新，需要loading
        if (sleepBoxActivity != null && sleepBoxActivity.swipe_container != null) {
            // The spinner is shown here and isHeaderRefresh set, since this path skips
            // requestAllData and its onBefore.
            sleepBoxActivity.swipe_container.setRefreshing(true);
        }
        isHeaderRefresh = true;
        pageIndex = 1;
        // Only the list reloads, from page 1; the title row reuses the summary from the last
        // requestAllData, and the new sequence drops any page still in flight.
        listRequestSeq++;
        requestShopList();
    }


    @Override
    public void onSelectTotalBox(boolean isUpDown) {
        int selectId = 2;
        if (isUpDown) {
            selectId = 1;
        }
        getOrderByData(totleBoxType, selectId);

        selectMidType.setOrderNumUpDown(selectId);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setSingleBoxOrderUpDown(0);

        gsSleepBoxListAdapter.notifyDataSetChanged();
    }


    @Override
    public void onSelect2gBox(boolean isUpDown) {
        int selectId = 2;
        if (isUpDown) {
            selectId = 1;
        }
        getOrderByData(box2GType, selectId);

        selectMidType.setOrderNumUpDown(0);
        selectMidType.setShouYiUpDown(selectId);
        selectMidType.setSingleBoxOrderUpDown(0);

        gsSleepBoxListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectblueBox(boolean isUpDown) {
        int selectId = 2;
        if (isUpDown) {
            selectId = 1;
        }
        getOrderByData(boxBlueType, selectId);

        selectMidType.setOrderNumUpDown(0);
        selectMidType.setShouYiUpDown(0);
        selectMidType.setSingleBoxOrderUpDown(selectId);

        gsSleepBoxListAdapter.notifyDataSetChanged();
    }

    private void selectStatus() {
        // orderbyStatus 1 maps back to indicator 1 and anything else to 2; orderbyType 1 with
        // orderbyStatus 0 sets ShouYiUpDown to 2 and the other two to 0.
        int selectId = 1;
        if (orderbyStatus != 1) {
            selectId = 2;
        }
        switch (orderbyType) {
            case totleBoxType:
                selectMidType.setOrderNumUpDown(selectId);
                selectMidType.setShouYiUpDown(0);
                selectMidType.setSingleBoxOrderUpDown(0);
                break;
            case box2GType:
                selectMidType.setOrderNumUpDown(0);
                selectMidType.setShouYiUpDown(selectId);
                selectMidType.setSingleBoxOrderUpDown(0);
                break;
            case boxBlueType:
                selectMidType.setOrderNumUpDown(0);
                selectMidType.setShouYiUpDown(0);
                selectMidType.setSingleBoxOrderUpDown(selectId);
                break;
        }
        // An orderbyType outside the three constants leaves selectMidType unchanged before it is
        // pushed to middleSelectLay.
        middleSelectLay.initSelectType(selectMidType);
    }


}
