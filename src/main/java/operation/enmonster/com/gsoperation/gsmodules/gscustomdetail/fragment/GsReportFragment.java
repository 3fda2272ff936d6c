/*
 * Shows a paged list of report entries and opens a report detail screen when a row is tapped.
 * onCreateView inflates the layout, wires the list in initView, builds a GSListPresenter for this
 * view and asks for page 1. The presenter replies through the IListView callbacks. setData records
 * hasMore, reports the page size to the tab callback and merges the rows through updateData.
 * getDataSuccess and getDataFail toggle the empty-data panel, and loadingDataFinish tells the host
 * activity to end its header refresh. Scrolling to the bottom fetches the next page only while
 * hasMore is true.
 */
package operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecycleViewScrollListener;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.GSDetailCustomActivity;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.adapter.GsCustomRedportAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean.CSCustomBean;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.presenter.GSListPresenter;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.GSDetailKaReportActivity;

/*
    KA报备信息列表Fragment类
 */
public class GsReportFragment extends CustomBaseFragment implements GSListContract.IListView {

    //View组件
    private RecyclerView recyclerView;
    private LinearLayout ll_no_data;

    //获取数据的Key数据
    public String merchantId = "";
    /**
     * These keys are set only through newInstance and otherwise remain empty strings.
     */
    public String merchantNo = "";

    //数据
    private GSListContract.IListViewPresenter listViewPresenter;
    /**
     * initView creates an adapter only while this is null, so a recreated view reattaches the same
     * adapter with its existing rows.
     */
    private GsCustomRedportAdapter redportAdapter = null;
    /**
     * Last requested page. getFirstPageData resets it to 1, and the scroll listener raises it.
     */
    private int pageIndex = 1;
    /**
     * Becomes true only through setData and is cleared when a load-more request goes out, so one
     * answer permits one further request.
     */
    private boolean hasMore = false;

    //回传任务数
    private GSListContract.ITabFragment tabFragment = null;

    /*
         获取KA报备信息的实例类
         @param mId 客户Id
         @param mNo 客户编号
    */
    public static GsReportFragment newInstance(String mId, String mNo) {
        GsReportFragment fragment = new GsReportFragment();
        fragment.merchantId = mId;
        fragment.merchantNo = mNo;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_custom_list, container, false);
        initView();
        // The first-page request below needs setPresenter to have stored a presenter by now.
        // initView must come before it because the callbacks use recyclerView and ll_no_data.
        new GSListPresenter(this, this);
        getFirstPageData();
        return view;
    }

    //获取第一页的数据
    @Override
    public void getFirstPageData() {
        // Does nothing while no presenter is stored. pageIndex goes back to 1 so the reply
        // replaces the rows.
        if (!CheckUtil.isEmpty(listViewPresenter)) {
            listViewPresenter.start();
            pageIndex = 1;
            listViewPresenter.getDataRequest(pageIndex);
        }
    }


    /*
      初始化View组件
   */
    private void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        if (redportAdapter == null) {
            redportAdapter = new GsCustomRedportAdapter(getActivity());
        }
        recyclerView.setAdapter(redportAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        redportAdapter.setHasMoreDataAndFooter(false, false);

        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // The page number is advanced first. For example, when page 1 is shown, this
                // requests page 2. Until that page's answer sets hasMore again, further scrolls
                // ask for nothing.
                if (hasMore) {
                    hasMore = false;
                    pageIndex++;
                    listViewPresenter.loadMoreData(pageIndex);
                }
            }
        });

        redportAdapter.setOnTaskItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                // The row object is cast to CSCustomBean.ReportBean, and its report id becomes a
                // string by appending an empty string.
                GSDetailKaReportActivity.lanuchAct(getActivity(), ((CSCustomBean.ReportBean)object).getReportId() + "");
            }
        });
    }

    /*
       刷新数据
    @param reportBeans 报备列表
   */
    private void updateData(ArrayList<CSCustomBean.ReportBean> reportBeans) {
        if (redportAdapter != null) {
            // The first page clears the adapter and later pages extend it, so 8 rows and then 8
            // more give 16 rows.
            if (pageIndex == 1) {
                redportAdapter.getList().clear();
            }
            redportAdapter.appendToList(reportBeans);
            redportAdapter.notifyDataSetChanged();
            redportAdapter.setHasMoreDataAndFooter(false, false);
        }
    }

    public GSListContract.ITabFragment getTabFragment() {
        return tabFragment;
    }

    //设置KA回传数量
    @Override
    public void setTabFragmentUpdate(GSListContract.ITabFragment tabFragment) {
        this.tabFragment = tabFragment;
    }

    /*
     获取数据成功，显示数据列表
    */
    @Override
    public void getDataSuccess() {
        ll_no_data.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /*
      获取数据失败，显示空数据提示
     */
    @Override
    public void getDataFail() {
        ll_no_data.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /*
        加载进行中状态
       */
    @Override
    public void loadingDataLoading() {
        if (getActivity() != null) {
        }
    }

    /*
      完成加载数据
     */
    @Override
    public void loadingDataFinish() {
        // The host must be a GSDetailCustomActivity, otherwise this cast throws a
        // ClassCastException.
        if (getActivity() != null) {
            ((GSDetailCustomActivity) getActivity()).finishHeaderRefresh();
        }
    }

    /*
         填充数据
        @param reportList 数据列表
        @param h 是否有相关更多数据
        */
    @Override
    public <T> void setData(final ArrayList<T> reportList, final boolean h) {
        // Reports under type 0 the size of this page alone. A null or empty list reports 0.
        if (tabFragment != null) {
            if (reportList != null && !reportList.isEmpty()) {
                tabFragment.updateTitle(0, reportList.size());
            } else{
                tabFragment.updateTitle(0, 0);
            }
        }
        // Recorded before merging, which re-enables the load-more path in the scroll listener.
        hasMore = h;
        // An empty or null list leaves the adapter as it was, so earlier rows remain on screen.
        if (!CheckUtil.isEmpty(reportList)) {
            if (reportList.size() > 0) {
                // Items are treated as ReportBean, so this fragment relies on the presenter
                // sending lists of that type.
                updateData((ArrayList<CSCustomBean.ReportBean>) reportList);
            }
        }
    }

    @Override
    public void setPresenter(GSListContract.IListViewPresenter mIFragmentPresenter) {
        listViewPresenter = mIFragmentPresenter;
    }
}
