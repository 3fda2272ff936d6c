/*
 * Shows a paged list of contract entries and opens a contract detail screen when a row is tapped.
 * onCreateView inflates the layout, wires the list in initView, builds a GSListPresenter for this
 * view and asks for page 1. The presenter answers through the IListView callbacks. setData stores
 * hasMore, reports the page size to the tab callback and merges the rows through updateData.
 * getDataSuccess and getDataFail switch between the list and the empty-data panel, and scrolling
 * to the end requests the next page only while hasMore is true.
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
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.adapter.GsCustomAuditingAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.presenter.GSListPresenter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.ContractItemBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.KaContractBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.GSDetailContractActivity;

/*
    KA历史合同列表Fragment类
 */
public class GsAuditingFragment extends CustomBaseFragment implements GSListContract.IListView {

    //View组件
    private RecyclerView recyclerView;
    /**
     * Built in initView; updateData does nothing while it is still null.
     */
    private GsCustomAuditingAdapter auditingAdapter = null;
    //无数据提示
    private LinearLayout ll_no_data;

    //数据
    private GSListContract.IListViewPresenter iShopTaskFragmentPresenter;
    /**
     * Number of the page last requested. updateData reads it to choose between replacing and
     * appending rows.
     */
    private int pageIndex = 1;
    /**
     * Stays false until setData reports that another page exists, and is cleared when a load-more
     * request is sent, so each answer allows at most one further request.
     */
    private boolean hasMore = false;

    //获取数据的Key数据
    public String merchantId = "";
    /**
     * Only the two-argument newInstance sets these keys; otherwise they stay empty strings.
     */
    public String merchantNo = "";

    //回传任务数
    private GSListContract.ITabFragment tabFragment = null;

    /*
        获取KA历史合同的实例类
        @param mId 客户Id
        @param mNo 客户编号
     */
    public static GsAuditingFragment  newInstance(String mId, String mNo) {
        GsAuditingFragment fragment = new GsAuditingFragment();
        fragment.merchantId = mId;
        fragment.merchantNo = mNo;
        return fragment;
    }

    /*
        获取KA历史合同的实例类
        @param auditingBeans 合同列表
     */
    public static  GsAuditingFragment newInstance(ArrayList<ContractItemBean> auditingBeans) {
        return new GsAuditingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_custom_list, container, false);
        initView();
        // getFirstPageData sends a request only if setPresenter has already stored a presenter.
        // initView runs first because the presenter callbacks touch recyclerView and ll_no_data.
        new GSListPresenter(this, this);
        //获取第一页数据
        getFirstPageData();
        return view;
    }

    //获取第一页的数据
    @Override
    public void getFirstPageData() {
        // With a null presenter this does nothing. Resetting pageIndex makes the answer replace
        // the list instead of extending it.
        if (!CheckUtil.isEmpty(iShopTaskFragmentPresenter)) {
            iShopTaskFragmentPresenter.start();
            pageIndex = 1;
            iShopTaskFragmentPresenter.getDataRequest(pageIndex);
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
        auditingAdapter = new GsCustomAuditingAdapter(getActivity());
        recyclerView.setAdapter(auditingAdapter);
        auditingAdapter.setHasMoreDataAndFooter(false, false);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // The index is advanced before the request so that the next page is asked for. For
                // example, after page 1 has loaded, this call passes 2. Until that page's answer
                // sets hasMore again, further scrolls ask for nothing.
                if (hasMore) {
                    hasMore = false;
                    pageIndex++;
                    iShopTaskFragmentPresenter.loadMoreData(pageIndex);
                }
            }
        });

        auditingAdapter.setOnTaskItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                // Each row object is cast to KaContractBean, and its contract id is turned into a
                // string by appending an empty string.
                GSDetailContractActivity.lanuchAct(getActivity(),((KaContractBean)object).getContractId() + "");
            }
        });
    }

   /*
        刷新数据
     @param auditingBeans 合同列表
    */
    private void updateData(ArrayList<KaContractBean> auditingBeans) {
        if (auditingAdapter != null) {
            // Page 1 replaces the rows and later pages append, so 10 rows from page 1 plus 10 from
            // page 2 leave 20 rows in the adapter.
            if (pageIndex == 1) {
                auditingAdapter.getList().clear();
            }
            auditingAdapter.appendToList(auditingBeans);
            auditingAdapter.notifyDataSetChanged();
            auditingAdapter.setHasMoreDataAndFooter(false, false);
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

    @Override
    public void setPresenter(GSListContract.IListViewPresenter viewPresenter) {
        iShopTaskFragmentPresenter = viewPresenter;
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
        if (getActivity() != null) {
        }
    }

       /*
         填充数据
        @param auList 数据列表
        @param h 是否有相关更多数据
        */

    @Override
    public <T> void setData(final ArrayList<T> auList, final boolean h) {
        // The tab receives under type 1 only the size of this page, not a running total, so a
        // second page of 5 rows reports 5. A null or empty list reports 0.
        if (tabFragment != null) {
            if (auList != null && !auList.isEmpty()) {
                tabFragment.updateTitle(1, auList.size());
            } else{
                tabFragment.updateTitle(1, 0);
            }
        }
        // Setting this before the merge lets the scroll listener ask for the next page again.
        hasMore = h;
        // A null or empty list leaves the adapter unchanged, so rows already shown stay visible.
        if (!CheckUtil.isEmpty(auList)) {
            if (auList.size() > 0) {
                // Items are treated as KaContractBean, so the presenter must deliver lists of that
                // type to this fragment.
                updateData((ArrayList<KaContractBean>) auList);
            }
        }
    }
}
