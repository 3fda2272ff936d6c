/*
 * Shows a paged list of stores fetched by POST from /mnt/v2/shop/repaire, sorted by orderbyType
 * and orderbyStatus. The sort control appears both in the list's title row and in a top bar that
 * shows once that row scrolls away. requestSelectListData restarts from page 0 and requestShopList
 * sends the current page; parserData then replaces the adapter list on page 0, with a title entry
 * prepended, and appends on later pages. Both sort controls end in getOrderByData, which sets the
 * sort fields and reloads from page 0, and selectMidType is the same object handed to the adapter
 * so both controls share one state. The host activity must be a GSYunWeiStoreActivity, because the
 * request callbacks cast to it.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsyunweistore.fragment;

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
import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnDaiYunWeiMiddleSelectListener;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecycleViewScrollListener;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ListDaiyunweiMiddleSelectLay;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectMidType;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity.GSShopDetailActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsusestore.bean.GSshopEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsusestore.bean.GSshopListParser;
import operation.enmonster.com.gsoperation.gsmodules.gsyunweistore.activity.GSYunWeiStoreActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsyunweistore.adapter.GSYunWeiStoreAdapter;

public class YunWeiStoreFragment extends BaseFragment implements IOnDaiYunWeiMiddleSelectListener {


    private RecyclerView recyclerView;

    /**
     * Set when scrolling starts a page load and cleared when the current request's reply or error
     * arrives, so at most one load-more request is started at a time.
     */
    private boolean isLoadingMore;

    // Incremented per request; only replies to the latest request are handled.
    private int requestSeq;

    /**
     * Copied from the last successful reply's hasNext; load-more only fires while it is true.
     */
    private boolean hasMore;
    /**
     * Page to request next. It is reset to 0 for a fresh load and advanced only after a reply that
     * says more pages exist.
     */
    private int pageIndex = 0;
    /**
     * Sort fields sent with the request. getOrderByData keeps orderbyType at 5 and orderbyStatus
     * at 1 or 0, so the > -1 checks in requestShopList always pass.
     */
    private int orderbyType = 5;
    private int orderbyStatus = 1;

    private GSYunWeiStoreAdapter gsYunWeiStoreAdapter;

    /**
     * Holds the last reply's list. On page 0 it gets a title entry at index 0 before being copied
     * into the adapter.
     */
    private List<GSshopEntity> sshopEntityList = new ArrayList<>();
    private GSshopListParser sshopListParser;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view must be assigned before initView, which looks up every child from it.
        view = inflater.inflate(R.layout.fragment_daiyunwei_store, null);
        initView();
        return view;
    }

    private ListDaiyunweiMiddleSelectLay listDaiyunweiSelectLay;
    private LinearLayout ll_topSelect;
    private LinearLayout ll_noData;

    private void initView() {
        listDaiyunweiSelectLay = (ListDaiyunweiMiddleSelectLay) view.findViewById(R.id.listDaiyunweiSelectLay);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        ll_noData = (LinearLayout) view.findViewById(R.id.ll_no_data);
        ll_topSelect = (LinearLayout) view.findViewById(R.id.ll_topSelect);

        recyclerView.setHasFixedSize(true);
        //设置RecycleView的LayoutManager
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Position 0 is the title row. Once it has scrolled out of view, the top bar takes
                // over its sort control and is redrawn from selectMidType so the two match.
                if (firstVisibleItem >= 1) {
                    ll_topSelect.setVisibility(View.VISIBLE);
                    listDaiyunweiSelectLay.initSelectType(selectMidType);
                } else {
                    ll_topSelect.setVisibility(View.GONE);
                }

            }
        });
        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // Blocks a second page request while one is pending, and blocks requests past the
                // last page.
                if (hasMore && !isLoadingMore) {
                    isLoadingMore = true;
                    requestShopList();
                }
            }
        });

        //第一次进来默认 降序
        selectMidType = new GSSelectMidType();
        // Sort type 1 maps to orderbyStatus 1 in getOrderByData, the same value that field starts
        // with, so the first load matches what the control shows.
        selectMidType.setDaiYunWeiNum(1);


        // The adapter keeps this selectMidType reference and sends title-row sort taps back
        // through onSelectDaiYunWei.
        gsYunWeiStoreAdapter = new GSYunWeiStoreAdapter(activity, this, selectMidType);
        recyclerView.setAdapter(gsYunWeiStoreAdapter);
        gsYunWeiStoreAdapter.setHasMoreDataAndFooter(false, false);
        gsYunWeiStoreAdapter.setOnItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int postion) {
                // The entity is looked up again by position. Only store rows are clickable, so the
                // title row at position 0 never arrives here.
                GSshopEntity entity = gsYunWeiStoreAdapter.getItem(postion);
                if (entity != null) {
                    String shopId = entity.getShopId();
                    final String fullShopId = shopId;
                    GSShopDetailActivity.lanuchActivity(getActivity(), fullShopId, String.valueOf(3));
                }
            }
        });
        typeData = "门店名";
        // Wires the top bar's control; the adapter wires the title row inside the list.
        initMidSelectType(listDaiyunweiSelectLay);

        // Initial load of the first page.
        requestSelectListData();
    }


    private GSSelectMidType selectMidType;
    public String typeData;

    /**
     * 二级列表排序类型选择
     */
    private void initMidSelectType(final ListDaiyunweiMiddleSelectLay listMiddleSelectLay) {
        listMiddleSelectLay.setTypeData(typeData);
        listMiddleSelectLay.initSelectType(selectMidType);
        listMiddleSelectLay.setOnClickOrderNumListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDeviceNumTitle(listMiddleSelectLay);
            }
        });

    }

    public void requestSelectListData() {
        // isHeaderRefresh makes onBefore show the activity's refresh spinner, and pageIndex 0
        // makes parserData replace the rows rather than append.
        isHeaderRefresh = true;
        pageIndex = 0;
        gsYunWeiStoreAdapter.setHasFooter(false);
        requestShopList();
    }

    //获取数据
    private void requestShopList() {
        // The captured id lets a reply be dropped if a newer request, such as one from a sort
        // change, started in the meantime.
        final int requestId = ++requestSeq;
        Map<String, Object> paramsMap = CommonUtil.addSelectGroupCodeAndCodeType();
        paramsMap.put("pageIndex", pageIndex);
        if (orderbyType > -1)
            paramsMap.put("orderbyType", orderbyType);
        if (orderbyStatus > -1)
            paramsMap.put("orderbyStatus", orderbyStatus);

        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/shop/repaire", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (isHeaderRefresh && ((GSYunWeiStoreActivity) activity).swipe_container != null) {
                    ((GSYunWeiStoreActivity) activity).swipe_container.setRefreshing(true);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // Stale replies are dropped without touching the flags; the newer request's own
                // callback clears them.
                if (requestId != requestSeq) return;
                //请求成功
                if (getResultSuccess()) {
                    sshopListParser = new Gson().fromJson(response, GSshopListParser.class);
                    parserData();
                } else {
                    //如果不是第一页，则需要隐藏加载更多的数据
                    if (pageIndex > 0)
                        gsYunWeiStoreAdapter.setHasMoreDataAndFooter(false, false);
                    // On failure the server message is shown when there is one, and rows already
                    // in the list stay.
                    if (!CheckUtil.isEmpty(getResponseMsg())) {
                        ToastUtils.showMsg(MyApplication.getContext(), getResponseMsg());
                    }
                }
                //通知刷新控件 刷新完成
                ((GSYunWeiStoreActivity) activity).finishHeaderRefresh();
                // Cleared after every handled reply, success or not, so later load-more requests
                // do not show the header spinner.
                isHeaderRefresh = false;
                isLoadingMore = false;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // An error only ends the spinner and clears isLoadingMore; pageIndex is unchanged,
                // so the next scroll to the end asks for the same page again.
                if (requestId != requestSeq) return;
                ((GSYunWeiStoreActivity) activity).finishHeaderRefresh();
                isLoadingMore = false;
            }

        });
    }

    //解析数据，做成列表
    private void parserData() {
        if (sshopListParser != null) {
            // The list comes straight from the parser and may be null, which the page-0 branch
            // treats as no data.
            sshopEntityList = sshopListParser.getModel();
            hasMore = sshopListParser.isHasNext();
            gsYunWeiStoreAdapter.setHasMoreDataAndFooter(hasMore, true);
            if (pageIndex == 0) {
                if (sshopEntityList != null && sshopEntityList.size() > 0) {
                    recyclerView.scrollToPosition(0);
                    ll_noData.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    GSshopEntity entity = new GSshopEntity();
                    entity.isTitle = true;
                    entity.tag = "1";

                    // The added entry with isTitle set makes the adapter draw the sort title row
                    // at position 0, above the stores.
                    sshopEntityList.add(0, entity);
                    refreshData();
                } else {
                    // An empty or null first page hides the list and shows the no-data view; the
                    // adapter's earlier rows are not cleared.
                    ll_noData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

            } else {
                if ((sshopListParser.getModel() != null) && (sshopListParser.getModel().size() > 0)) {
                    // Later pages are appended below the existing rows, with no title entry.
                    gsYunWeiStoreAdapter.appendToList(sshopListParser.getModel());
                    gsYunWeiStoreAdapter.notifyDataSetChanged();
                }

            }
            // For example, a page-0 reply with hasNext true moves pageIndex to 1, so the next
            // load-more asks for page 1. A reply without hasNext leaves pageIndex as it is, and
            // the false hasMore stops further loads.
            if (hasMore) pageIndex++;
        }
    }


    private void refreshData() {
        // Clearing before refilling makes the title entry and the first page replace every row
        // left from an earlier sort or load.
        gsYunWeiStoreAdapter.getList().clear();
        gsYunWeiStoreAdapter.appendToList(sshopEntityList);
        gsYunWeiStoreAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectDaiYunWei(boolean upToDown) {
        selectDeviceNumItem(upToDown);
    }

    /**
     * Tap counter for the top bar; its parity picks the next sort type. selectDeviceNumItem resets
     * it to the type chosen from the title row, so both controls alternate from the same state.
     */
    private int orderNumId = 1;
    private boolean isHeaderRefresh = false;  //是否头部刷新


    private void selectDeviceNumTitle(ListDaiyunweiMiddleSelectLay listMiddleSelectLay) {
        // For example, at 1 (odd) the tap selects type 2 and the counter becomes 2; the next tap,
        // with an even counter, selects type 1.
        boolean UpDown = orderNumId % 2 == 0 ? true : false;

        int selectType = UpDown ? 1 : 2;
        listMiddleSelectLay.selectDaiYunWei(selectType);
        orderNumId++;
        //改变选择状态
        selectMidType.setDaiYunWeiNum(selectType);
        if (gsYunWeiStoreAdapter != null) {
            gsYunWeiStoreAdapter.updateTitleSelectData(selectMidType);
        }
        getOrderByData(selectType);

    }

    private void selectDeviceNumItem(boolean upToDown) {
        // true maps to type 1 and false to type 2, matching the adapter's own choice. Storing the
        // type in orderNumId makes the next top-bar tap flip it: type 1 is odd and leads to 2, and
        // type 2 is even and leads to 1.
        orderNumId = upToDown ? 1 : 2;
        selectMidType.setDaiYunWeiNum(orderNumId);
        getOrderByData(orderNumId);
    }

    private void getOrderByData(int selectType) {
        orderbyType = 5;
        // Type 1 sends orderbyStatus 1 and any other type sends 0. The list then reloads from page
        // 0 with the spinner shown.
        orderbyStatus = (selectType == 1) ? 1 : 0;
        requestSelectListData();
    }
}
