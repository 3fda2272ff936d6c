/*
 * Shows one tab of contract search results as a paged list: GSKaCListPresenter fetches pages and
 * calls back through the IListView methods to fill the adapter and switch the loading and no-data
 * views. onCreateView has to build the views, then create the presenter, whose constructor hands
 * itself back through setPresenter, and only then request page 1. The search key and loading state
 * belong to the host GSSearchContractActivity, so each read casts getActivity() to it. pageIndex
 * and hasMore are shared by the scroll listener and updateData, which uses pageIndex to decide
 * whether a response replaces or extends the list.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecycleViewScrollListener;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.LoadingView;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.KaContractBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.GSDetailContractActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.GSSearchContractActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.adapter.GsKAConAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.presenter.GSKaCListPresenter;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.fragment.GSKaListContract;

public class GsKaConFragment extends BaseFragment implements GSKaListContract.IListView {

    /**
     * The tab position goes into itabitem, which getDataFail compares with the activity's shown
     * tab and updateTitle passes to the tab listener.
     */
    public static GsKaConFragment newInstance(int itemtab) {
        GsKaConFragment fragment = new GsKaConFragment();
        fragment.itabitem = itemtab;
        return fragment;
    }

    /**
     * Status filter sent with every request. Set it through setStatusid before onCreateView,
     * because the first page is requested there.
     */
    private int statusid = 0;

    private RecyclerView recyclerView;
    private RelativeLayout rl_no_data;
    private LoadingView loadingView = null;
    private GsKAConAdapter redportAdapter = null;
    private GSKaListContract.IListViewPresenter listViewPresenter;
    /**
     * Page last requested. A response arriving while this is 1 replaces the adapter's contents
     * instead of being appended.
     */
    private int pageIndex = 1;
    private int itabitem = 0;// 位置
    /**
     * Copy of the hasNext flag from the last response delivered through setData. It drives the
     * footer and the next page number.
     */
    private boolean hasMore = false;
    /**
     * Key used by the last request. On scroll it is compared with the activity's current key to
     * detect a new search.
     */
    private String searchkey = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_kareport_list, container, false);

        initView();
        // listViewPresenter is non-null only after this constructor runs, so getFirstPageData must
        // come after it.
        new GSKaCListPresenter(this, this);
        getFirstPageData();
        return view;
    }

    public void getFirstPageData() {
        listViewPresenter.start();
        redportAdapter.clear();
        updateList();
    }

    public void updatePageData() {
        if (CheckUtil.isEmpty(redportAdapter.getList())) {
            getFirstPageData();
        }
    }

    public String getSearchkeyFromAc() {
        return ((GSSearchContractActivity) getActivity()).getSearchKey();
    }

    public void updateList() {
        pageIndex = 1;
        searchkey = ((GSSearchContractActivity) getActivity()).getSearchKey();
        // Calls getDataRequest directly, so it skips the in-flight and hasMore guard that
        // loadMoreData applies.
        listViewPresenter.getDataRequest(pageIndex, statusid, searchkey);
    }

    private void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        rl_no_data = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);

        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);

        redportAdapter = new GsKAConAdapter(getActivity());
        recyclerView.setAdapter(redportAdapter);
        redportAdapter.setHasMoreDataAndFooter(false, false);

        statusid = getStatusid();
        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // If the key matches the one used by the last load, the next page is
                // requested. If there are no more pages, or the key changed, it restarts at page
                // 1, so updateData replaces the list.
                if (searchkey.equals(getSearchkeyFromAc())) {
                    // 相同查询条件 页面叠加
                    if (hasMore) {
                        pageIndex = pageIndex + 1;
                    } else {

                        // 没有数据了，已到后页再滑动上拉的情况
                        pageIndex = 1;
                    }
                } else {
                    pageIndex = 1;
                }
                searchkey = getSearchkeyFromAc();
                // The presenter sends this only while no request is in flight and its last page
                // reported a next page.
                listViewPresenter.loadMoreData(pageIndex, statusid, searchkey);
            }
        });

        redportAdapter.setOnTaskItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                // Opens the detail screen with the clicked item's contract id turned into a
                // string.
                GSDetailContractActivity.lanuchAct(getActivity(),"" + ((KaContractBean) object).getContractId());
            }
        });
    }

    /**
     * Page 1 replaces the list and later pages append. If page 1 is empty, getDataFail with an
     * empty message shows the no-data view without a toast.
     */
    private void updateData(ArrayList<KaContractBean> reportBeans) {
        if (redportAdapter != null) {
            if (pageIndex == 1) {
                redportAdapter.getList().clear();
            }
            redportAdapter.appendToList(reportBeans);
            redportAdapter.notifyDataSetChanged();
            redportAdapter.setHasMoreDataAndFooter(hasMore, false);
            if (CheckUtil.isEmpty(redportAdapter.getList())) {
                getDataFail("");
            }
        }
    }

    private GSKaListContract.ITabFragment tabFragment = null;

    public GSKaListContract.ITabFragment getTabFragment() {
        return tabFragment;
    }

    public void setTabFragmentUpdate(GSKaListContract.ITabFragment tabFragment) {
        this.tabFragment = tabFragment;
    }

    @Override
    public void getDataSuccess() {
        rl_no_data.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void getDataFail(String msg) {
        if (!CheckUtil.isEmpty(msg)) {
            if (getActivity() != null && ((GSSearchContractActivity) getActivity()).getShowId() == itabitem) {
                ToastUtils.showMsg(msg);
            }
        }
        if (CheckUtil.isEmpty(redportAdapter.getList())) {
            rl_no_data.setVisibility(View.VISIBLE);
        } else
            rl_no_data.setVisibility(View.GONE);
    }

    @Override
    public void loadingDataLoading() {
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            ((GSSearchContractActivity) getActivity()).startLoading();
        }
    }

    @Override
    public void loadingDataFinish() {
        loadingView.setVisibility(View.GONE);
        if (getActivity() != null) {
            ((GSSearchContractActivity) getActivity()).loadingFinished();
        }
    }

    @Override
    public <T> void setData(ArrayList<T> reportList, boolean hasNext) {
        if (reportList != null) {
            hasMore = hasNext;
            updateData((ArrayList<KaContractBean>) reportList);
        }
    }

    @Override
    public void updateTitle(int count) {
        if (!CheckUtil.isEmpty(tabFragment)) {
            tabFragment.updateTitle(itabitem, count);
        }
    }

    @Override
    public void setPresenter(GSKaListContract.IListViewPresenter mIFragmentPresenter) {
        this.listViewPresenter = mIFragmentPresenter;
    }

    public int getStatusid() {
        return statusid;
    }

    public void setStatusid(int statusid) {
        this.statusid = statusid;
    }

    public GSKaListContract.IListViewPresenter getListViewPresenter() {
        return listViewPresenter;
    }

    public void setListViewPresenter(GSKaListContract.IListViewPresenter listViewPresenter) {
        this.listViewPresenter = listViewPresenter;
    }
}
