/*
 * Shows one tab's report list inside GSSearchReportActivity, which it casts its host to and from
 * which it reads the search key. getFirstPageData starts the presenter, clears the adapter and
 * asks for page 1. Scrolling to the end asks for further pages, and the presenter's setData call
 * either replaces or appends rows depending on the page. Loading callbacks toggle the local
 * spinner and the host's loading state, while title counts go to the tab callback if one is set.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.fragment;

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
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.LoadingView;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.GSDetailKaReportActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.GSSearchReportActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.adapter.GsKARedportAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.bean.CSKaReportEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.presenter.GSKaListPresenter;

public class GsKaReportFragment extends BaseFragment implements GSKaListContract.IListView {

    private GSKaListContract.IListViewPresenter listViewPresenter;

    private RecyclerView recyclerView;
    private RelativeLayout rl_no_data;
    /**
     * This is sent with every request, defaults to 0, and is changed only through setStatusid.
     */
    private int statusid = 0;
    private LoadingView loadingView = null;
    private GsKARedportAdapter redportAdapter = null;
    /**
     * Pages are numbered from 1. updateList and a changed search key reset it to 1, and updateData
     * clears old rows only on page 1.
     */
    private int pageIndex = 1;
    /**
     * This is the tab index, used when reporting titles and when deciding whether a failure toast
     * is shown.
     */
    private int iTabItem = 0;

    private boolean hasMore = false;
    /**
     * Holds the search key of the last request, which onLoadMore compares with the host's current
     * key.
     */
    private String searchOldkey = "";
    public static GsKaReportFragment newInstance(int itemtab) {
        GsKaReportFragment fragment = new GsKaReportFragment();
        fragment.iTabItem = itemtab;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initView looks up its widgets in this view, so it must be inflated first.
        view = inflater.inflate(R.layout.fragment_kareport_list, container, false);
        initView();
        // The new presenter is not kept here. listViewPresenter is filled only by setPresenter or
        // setListViewPresenter, and until then the empty checks skip its calls.
        new GSKaListPresenter(this, this);
        Log.i("fxg", "onCreateView()");
        getFirstPageData();

        return view;
    }

    private GSKaListContract.ITabFragment tabFragment = null;

    public void getFirstPageData() {
        if (!CheckUtil.isEmpty(listViewPresenter)) {
            listViewPresenter.start();
        }

        if (!CheckUtil.isEmpty(redportAdapter)) {
            redportAdapter.clear();
        }
        updateList();
    }

    public void updatePageData() {
        getFirstPageData();
    }
    public String getSearchkeyFromAc()
    {
        // Returns "" when there is no host activity, and otherwise reads the key from the host
        // cast to GSSearchReportActivity.
        return CheckUtil.isEmpty((GSSearchReportActivity) getActivity())?"":((GSSearchReportActivity)getActivity()).getSearchKey();
    }
    public void updateList() {
        pageIndex = 1;
        searchOldkey = getSearchkeyFromAc();
        if(!CheckUtil.isEmpty(listViewPresenter))
            listViewPresenter.getDataRequest(pageIndex, statusid,  searchOldkey);
    }

    private void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        rl_no_data = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);

        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        redportAdapter = new GsKARedportAdapter(getActivity());
        recyclerView.setAdapter(redportAdapter);
        // No footer and no further pages are shown until the first setData supplies hasMore.
        redportAdapter.setHasMoreDataAndFooter(false, false);

        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // The presenter drops a load while one is in flight or none is left, so the page
                // moves on only when it will really be asked for.
                if (!hasMore || loadingView.getVisibility() == View.VISIBLE) {
                    return;
                }
                // a changed search key starts again from the first page
                if(searchOldkey.equals(getSearchkeyFromAc()))
                    pageIndex++;
                else
                    pageIndex =1;

                // The key is saved so that the next scroll compares against it. For example, if
                // page 2 was loaded for key "a" and the user switches to "b", the next scroll asks
                // for page 1 with "b", and updateData then clears the old rows.
                searchOldkey = getSearchkeyFromAc();
                if (!CheckUtil.isEmpty(listViewPresenter)) {
                    listViewPresenter.loadMoreData(pageIndex, statusid, searchOldkey);
                }
            }
        });

        redportAdapter.setOnTaskItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                // The object is the bean tag set at bind time, and its report id is turned into a
                // String for the detail screen.
                GSDetailKaReportActivity.lanuchAct(getActivity(), (""+((CSKaReportEntity) object).getReportId()));
            }
        });
    }

    private void updateData(ArrayList<CSKaReportEntity> reportBeans) {
        if (redportAdapter != null) {
            // Page 1 replaces the rows and later pages append to them, so 10 rows from page 1 plus
            // 10 from page 2 make 20.
            if (pageIndex == 1)
                redportAdapter.getList().clear();
            redportAdapter.appendToList(reportBeans);
            redportAdapter.notifyDataSetChanged();
            redportAdapter.setHasMoreDataAndFooter(hasMore, false);

            if (CheckUtil.isEmpty(redportAdapter.getList())) {
                // An empty list after merging goes through getDataFail with an empty message,
                // which shows the no-data view and no toast.
                getDataFail("");
            }
        }
    }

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
    public void getDataFail(String message) {
        if (!CheckUtil.isEmpty(message))
        {
            // Only the tab the host currently shows raises the toast, so hidden tabs stay silent.
            if (getActivity() != null && ((GSSearchReportActivity)getActivity()).getShowId() == iTabItem) {
                ToastUtils.showMsg(message);
            }
        }
        // The no-data view appears only when no rows are held, so a failed later page leaves the
        // earlier rows on screen.
        if (CheckUtil.isEmpty(redportAdapter.getList()))
            rl_no_data.setVisibility(View.VISIBLE);
        else
            rl_no_data.setVisibility(View.GONE);
    }

    @Override
    public void loadingDataLoading() {
        recyclerView.setVisibility(View.VISIBLE);
        // While this spinner is visible, onLoadMore ignores scroll-triggered loads.
        loadingView.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            ((GSSearchReportActivity) getActivity()).startLoading();
        }
    }

    @Override
    public void loadingDataFinish() {
        loadingView.setVisibility(View.GONE);
        if (getActivity() != null) {
            ((GSSearchReportActivity) getActivity()).loadingFinished();
        }
    }

    @Override
    public <T> void setData(ArrayList<T> reportList, boolean hasMore) {
        if (reportList != null) {
            // hasMore is set before updateData because that method uses it for the footer. A null
            // list leaves both unchanged.
            this.hasMore = hasMore;

            updateData((ArrayList<CSKaReportEntity>) reportList);
        }
    }

    @Override
    public void updateTitle(int item) {
        // Without a tab callback, the title update is dropped.
        if (!CheckUtil.isEmpty(tabFragment)) {
            tabFragment.updateTitle(iTabItem, item);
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

    @Override
    public void onResume() {
        super.onResume();
        Log.i("fxgg", "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("fxgg", "onDestroy");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("fxgg", "onStop");
    }
}
