/*
 * Shows one page-by-page list of shop income rows for a report, filtered by device type.
 * getInstance stores the report parameters on a new instance. onCreateView builds a
 * GSKaIncomePresenter, builds the views and requests page 1. The presenter answers through the
 * contract callbacks: loading start and finish, success or failure, and setData with the items and
 * a hasMore flag. Scrolling to the end requests the next page only while hasMore is true. Page 1
 * replaces the list contents, and later pages append to it.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsreportdetail.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecycleViewScrollListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.LoadingView;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsreportdetail.GsReportShopIncomeActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsreportdetail.adapter.GSReportShopDetailListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsreportdetail.bean.GsKAShopInfoListItem;
import operation.enmonster.com.gsoperation.gsmodules.gsreportdetail.presenter.GSKaIncomePresenter;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.fragment.GSKaListContract;

public class GsReportShopIncomeFragment extends BaseFragment implements GSKaListContract.IIncomeListView {


    private RecyclerView recyclerView;
    private LinearLayout ll_no_data;
    private LoadingView loadingView = null;
    private String deviceType = ""; //设备类型
    private  String merchantId =""; //商户id
    private String reportBdCode = "";//负责人（业务专员）员工id
    private String reportId = "";//提报订单id

    private GSKaListContract.IIncomePresenter iIncomePresenter = null;
    private GSReportShopDetailListAdapter detailListAdapter;
    private int pageIndex = 1; //当前页
    /**
     * When typenum is 2, the column title is the lost-device title; any other value gets the
     * abnormal-device title. It is also compared with the host activity's getShowId to decide
     * whether a failure message is shown as a toast.
     */
    private int typenum= 0;//标识异常设备页面的tab
    /**
     * Starts false. setData sets it from each non-empty answer, and onLoadMore clears it before
     * asking for the next page.
     */
    private boolean hasMore = false;//是否有更多数据
    private TextView tv_tab_titledevice = null;

    /**
     * The values are assigned directly to the new instance's fields, and no arguments Bundle is
     * used.
     */
    public static GsReportShopIncomeFragment getInstance(int type,String deviceType,String reportId,String reportBdCode){
        GsReportShopIncomeFragment fragment = new GsReportShopIncomeFragment();
        fragment.deviceType = deviceType ;
        fragment.reportId = reportId;
        fragment.reportBdCode = reportBdCode;
        fragment.typenum = type;
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated with a null parent, so the root view gets no layout params from a
        // container.
        this.view = inflater.inflate(R.layout.fragment_report_shopdetail_list, null);
        // the presenter registers itself through setPresenter
        new GSKaIncomePresenter(this,this);

        // initView must run before getFirstPageData, which clears detailListAdapter, and the
        // presenter must already be constructed because getFirstPageData calls
        // iIncomePresenter.start().
        initView();
        getFirstPageData();
        return view;
    }

    private void initView() {
        recyclerView =  view.findViewById(R.id.recyclerView);
        ll_no_data = view.findViewById(R.id.ll_no_data);
        tv_tab_titledevice = view.findViewById(R.id.tv_tab_titledevice);
        loadingView = view.findViewById(R.id.loadingView);

        //RecyclerView优化
        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        detailListAdapter = new GSReportShopDetailListAdapter(activity);
        recyclerView.setAdapter(detailListAdapter);
        detailListAdapter.setHasMoreDataAndFooter(false, true);//初始设置没有加载更多和底部加载的进度条

        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // The page index advances only while hasMore is true. Until that page's answer sets
                // hasMore again, further scrolls ask for nothing.
                if (hasMore) {
                    hasMore = false;
                    pageIndex++;
                    // The request sends the incremented page number, so updateData appends rather
                    // than clears when the answer arrives.
                    iIncomePresenter.loadMoreData(pageIndex,reportId,reportBdCode,deviceType);
                }
            }
        });
        // The title is set only here, from the typenum given to getInstance.
        if(typenum==2){
            //丢失设备
            tv_tab_titledevice.setText(R.string.txt_lose_device_num);
        }else{
            //异常设备
            tv_tab_titledevice.setText(R.string.txt_day_device_3);
        }

    }

    /**
     * Calls the presenter's start, empties the adapter, then requests page 1 through updateList.
     */
    public void getFirstPageData() {
        iIncomePresenter.start();
        detailListAdapter.clear();
        updateList();
    }

    /**
     * Reloads from page 1 only when the adapter holds no rows; a list that already has rows is
     * left as it is.
     */
    public void updatePageData() {
        if (CheckUtil.isEmpty(detailListAdapter.getList())) {
           getFirstPageData();
        }
    }
    public void updateList() {
        // Resetting to 1 makes updateData clear the old rows when this answer arrives, so a
        // refresh replaces the list instead of adding to it.
        pageIndex = 1;
        iIncomePresenter.getDataRequest(pageIndex,reportId,reportBdCode,deviceType);
    }


    //region==========================model相关联回调 start======================================

    /**
     * 请求数据成功显示视图
     */
    @Override
    public void getDataSuccess() {
        ll_no_data.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 请求失败提示错误信息，并根据列表是否为空显示无数据视图
     *
     * @param Msg 错误信息
     */
    @Override
    public void getDataFail(String Msg) {
        if (!CheckUtil.isEmpty(Msg)) {
            // The toast appears only in the fragment whose typenum equals the activity's
            // getShowId. The cast requires the host to be a GsReportShopIncomeActivity.
            if(getActivity()!=null && ((GsReportShopIncomeActivity)getActivity()).getShowId()==typenum){
                ToastUtils.showMsg(Msg);
            }

        }
        // A failed request keeps rows that were already loaded, and the no-data panel shows only
        // when the list is empty.
        if (CheckUtil.isEmpty(detailListAdapter.getList())) {
            ll_no_data.setVisibility(View.VISIBLE);
        }else{
            ll_no_data.setVisibility(View.GONE);
        }
    }

    /**
     * 展示数据加载视图
     */
    @Override
    public void loadingDataLoading() {
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        // Loading start and finish are both passed on to the host activity, but only while the
        // fragment is attached.
        if(getActivity()!=null)
            ((GsReportShopIncomeActivity) getActivity()).startLoading();
    }

    /**
     * 隐藏数据加载视图
     */
    @Override
    public void loadingDataFinish() {
        loadingView.setVisibility(View.GONE);
        if(getActivity()!=null)
        ((GsReportShopIncomeActivity)getActivity()).loadingFinished();
    }

    private void updateData(ArrayList<GsKAShopInfoListItem> beans) {
        if (!CheckUtil.isEmpty(detailListAdapter)) {
            // For example, a 10-item page 1 followed by a 10-item page 2 leaves 20 rows, and a
            // later refresh answer for page 1 clears them to 10 again.
            if (pageIndex == 1){detailListAdapter.getList().clear();}
            detailListAdapter.appendToList(beans);
            detailListAdapter.notifyDataSetChanged();
            // The footer follows the hasMore value that setData stored just before calling this
            // method.
            detailListAdapter.setHasMoreDataAndFooter(hasMore,true);
        }
    }



    //endregion==========================model相关联回调 end======================================

    @Override
    public<T> void setData(ArrayList<T> list, boolean hasMore) {
        // An empty or null answer is ignored entirely. hasMore keeps its last value, which stays
        // false after onLoadMore cleared it, so no further pages are requested. Existing rows stay
        // in place.
        if(!CheckUtil.isEmpty(list)){
            this.hasMore = hasMore;
            // This unchecked cast assumes the presenter sends GsKAShopInfoListItem elements.
            updateData((ArrayList<GsKAShopInfoListItem>) list);
        }
    }

    @Override
    public void setPresenter( GSKaListContract.IIncomePresenter mIFragmentPresenter) {
        this.iIncomePresenter = mIFragmentPresenter;
    }
}
