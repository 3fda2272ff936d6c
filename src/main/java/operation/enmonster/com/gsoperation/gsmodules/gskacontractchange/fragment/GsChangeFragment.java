/*
 * Shows one paged contract list inside a GSSearchChangeActivity: group tab 0 uses GsKAConAdapter,
 * and any other group tab uses GsKAChangeAdapter for change orders. onCreateView builds the views
 * and creates GSKaCListPresenter, then loads page 1. The presenter reports back through
 * loadingDataLoading, loadingDataFinish, setData, getDataSuccess and getDataFail. pageIndex,
 * hasMore and searchkey are shared between the scroll listener and updateData: page 1 replaces the
 * list and later pages append. The host must be a GSSearchChangeActivity, because the search key,
 * loading state and visible tab are read from it by cast.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.GSContractChangeDetailActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.GSSearchChangeActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.adapter.GsKAChangeAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.adapter.GsKAConAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.bean.GSKaContractBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.presenter.GSKaCListPresenter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.GSDetailContractActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.fragment.GSKaListContract;

public class GsChangeFragment extends BaseFragment implements GSKaListContract.ICListView{
    private RecyclerView recyclerView;
    private RelativeLayout rl_no_data;
    private TextView tv_no_change_data;
    /**
     * True while a request runs; the touch listener returns it, so touches on the list are
     * swallowed during loading.
     */
    private boolean isRefreshing;

    /**
     * Sent unchanged as the status argument of each list request.
     */
    private int statusid = 0;
    private LoadingView loadingView = null;
    private GSKaListContract.ICListViewPresenter listViewPresenter;

    private GsKAConAdapter redportAdapter = null;
    private GsKAChangeAdapter kaChangeAdapter = null;

    /**
     * One-based. updateList resets it to 1, and so does a changed search key in onLoadMore;
     * updateData replaces the list when it is 1 and appends otherwise.
     */
    private int pageIndex = 1;

    /**
     * iTabItem is only forwarded to tabFragment.updateTitle; iGroupTab picks the adapter and is
     * sent with each request.
     */
    private int iTabItem = 0;
    private int iGroupTab = 0;

    private WrapContentLinearLayoutManager wrapContentLinearLayoutManager;
    /**
     * Tab indexes are written into fields and also into an arguments Bundle, so a fragment the
     * system recreates through the no-arg constructor reads them back in onCreateView.
     */
    public static GsChangeFragment newInstance(int grouptab , int itemtab) {
        GsChangeFragment fragment = new GsChangeFragment();
        fragment.iTabItem = itemtab;
        fragment.iGroupTab = grouptab;
        Bundle args = new Bundle();
        args.putInt("grouptab", grouptab);
        args.putInt("itemtab", itemtab);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set from the last setData call; while the search key is unchanged, load-more stops once it
     * is false.
     */
    private boolean hasMore = false;

    /**
     * Key used for the last request, compared with the activity's current key to tell whether
     * paging must restart.
     */
    private String searchkey = "";


    private GSKaListContract.ITabFragment tabFragment = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_kareport_list, container, false);
        // Arguments override the fields, and a missing key falls back to the field's current
        // value, so both newInstance and system recreation end with the same tabs.
        if (getArguments() != null) {
            iGroupTab = getArguments().getInt("grouptab", iGroupTab);
            iTabItem = getArguments().getInt("itemtab", iTabItem);
        }
        initView();

        // The presenter is not stored here; listViewPresenter is only filled through setPresenter,
        // and getFirstPageData on the next line relies on it already being set.
        new GSKaCListPresenter(this, this);

        getFirstPageData();
        return view;
    }

    public void getFirstPageData(){
        listViewPresenter.start();
        updateList();
    }

    public void updatePageData(){
        // A refetch happens only when the current group's adapter is empty. For example, coming
        // back to a tab that already shows items keeps them and sends no request.
        if (iGroupTab == 0 ? CheckUtil.isEmpty(redportAdapter.getList()) : CheckUtil.isEmpty(kaChangeAdapter.getList())){
            getFirstPageData();
        }
    }

    public String getSearchkeyFromAc(){
        // Throws when the fragment is detached (getActivity is null) or hosted by any other
        // activity type.
        return ((GSSearchChangeActivity) getActivity()).getSearchKey();
    }

    public void updateList(){
        // Page 1 is requested with the activity's current key, and the list stays hidden behind
        // the loading view until the presenter reports back.
        isRefreshing = true;
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        pageIndex = 1;
        searchkey = ((GSSearchChangeActivity) getActivity()).getSearchKey();
        listViewPresenter.getDataRequest(iGroupTab , pageIndex, statusid , searchkey);
    }
    public void updateTab(){
        updateList();
    }

    private void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        rl_no_data = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        tv_no_change_data = (TextView) view.findViewById(R.id.tv_no_change_data);

        recyclerView.setHasFixedSize(true);
        wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);

        redportAdapter = new GsKAConAdapter(getActivity());
        kaChangeAdapter = new GsKAChangeAdapter(getActivity());

        // Both adapters are built, but only the one matching iGroupTab is attached; updateData and
        // getDataFail use the same test.
        if(iGroupTab == 0) {
            recyclerView.setAdapter(redportAdapter);
        } else {
            recyclerView.setAdapter(kaChangeAdapter);
        }

        // The footer stays off until the first data arrives.
        redportAdapter.setHasMoreDataAndFooter(false, false);
        kaChangeAdapter.setHasMoreDataAndFooter(false, false);

        statusid = getStatusid();

        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // a changed search key restarts paging from the first page
                if (searchkey.equals(getSearchkeyFromAc())) {
                    // When the last response said there are no more pages, load-more does nothing.
                    if (hasMore) {
                        pageIndex++;
                    } else {
                        return;
                    }
                }else{
                    pageIndex = 1;
                }

                // The key is stored before the request, so the next load-more compares against the
                // key that was just sent.
                searchkey = getSearchkeyFromAc();
                listViewPresenter.loadMoreData(iGroupTab , pageIndex, statusid ,searchkey);
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isRefreshing;
            }
        });

        redportAdapter.setOnTaskItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
           public void onItemClick(View view, Object object, int position) {
               // The clicked item is cast to KaContractBean and its contract id is turned into a
               // string.
               GSDetailContractActivity.lanuchAct(getActivity() ,  ""+(((KaContractBean) object).getContractId()));
            }
        });

        kaChangeAdapter.setOnTaskItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
           public void onItemClick(View view, Object object, int position) {
               GSKaContractBean contractBean  = new GSKaContractBean();
               // When the item is empty, the detail activity still opens, with a bean whose ids
               // are null.
               if (!CheckUtil.isEmpty(((KaContractBean)object))){
                   contractBean.setContractId(""+((KaContractBean)object).getContractId());
                   contractBean.setModifyContractId(""+((KaContractBean)object).getModifyContractId());
               }
               GSContractChangeDetailActivity.lanuchAct(getActivity(), contractBean);
            }
        });

    }

    /**
     * Page 1 example: the old list has 5 items and the new page has 3, so items 0 to 4 are
     * reported removed and 0 to 2 inserted. Later page example: appending 4 items gives a list of
     * 10, so the insert is reported at 6 with count 4.
     */
    private void updateData(ArrayList<KaContractBean> reportBeans) {
        if(iGroupTab == 0) {
            if (redportAdapter != null) {
                try {
                    if (pageIndex == 1) {
                        int previousSize = redportAdapter.getList().size();
                        redportAdapter.getList().clear();
                        redportAdapter.notifyItemRangeRemoved(0, previousSize);
                        redportAdapter.appendToList(reportBeans);
                        redportAdapter.notifyItemRangeInserted(0, reportBeans.size());
                    } else {
                        redportAdapter.appendToList(reportBeans);
                        redportAdapter.notifyItemRangeInserted(redportAdapter.getList().size() - reportBeans.size(), reportBeans.size());
                    }

                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                redportAdapter.setHasMoreDataAndFooter(hasMore, false);
                // An empty list after the update reuses getDataFail with an empty message, which
                // shows the empty view without a toast.
                if (CheckUtil.isEmpty(redportAdapter.getList())) {
                    getDataFail("");
                }
            }
        }else{
            if(kaChangeAdapter != null){
                try {
                    if (pageIndex == 1) {
                        int previousSize = kaChangeAdapter.getList().size();
                        kaChangeAdapter.getList().clear();
                        kaChangeAdapter.notifyItemRangeRemoved(0, previousSize);
                        kaChangeAdapter.appendToList(reportBeans);
                        kaChangeAdapter.notifyItemRangeInserted(0, reportBeans.size());
                    } else {
                        kaChangeAdapter.appendToList(reportBeans);
                        kaChangeAdapter.notifyItemRangeInserted(kaChangeAdapter.getList().size() - reportBeans.size(), reportBeans.size());
                    }
                }catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                // Change tabs show a footer text when there are no more pages; tab 0 passes false
                // for the footer instead.
                kaChangeAdapter.setFooterText("没有更多的修改单了");
                kaChangeAdapter.setHasMoreDataAndFooter(hasMore, true);
                if(CheckUtil.isEmpty(kaChangeAdapter.getList())){
                    getDataFail("");
                }
            }
        }
    }

    public GSKaListContract.ITabFragment getTabFragment() {
        return tabFragment;
    }

    public void setTabFragmentUpdate(GSKaListContract.ITabFragment tabFragment ) {
        this.tabFragment = tabFragment;
    }

    @Override
    public void getDataSuccess() {
        rl_no_data.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void getDataFail(String message) {
        // A toast appears only for a non-empty message and only when this fragment's group tab is
        // the one the activity shows, so hidden tabs stay silent.
        if (!CheckUtil.isEmpty(message)){
            if (getActivity() != null && ((GSSearchChangeActivity) getActivity()).getShowId() == iGroupTab){
                ToastUtils.showMsg(message);
            }
        }

        if(iGroupTab == 0) {
            if (CheckUtil.isEmpty(redportAdapter.getList())) {
                rl_no_data.setVisibility(View.VISIBLE);
            } else {
                rl_no_data.setVisibility(View.GONE);
            }
        }else{
            // For change tabs the container is always shown but its generic ll_nodata block is
            // hidden. The change-specific text replaces the list only when the adapter is empty.
            rl_no_data.setVisibility(View.VISIBLE);
                if(CheckUtil.isEmpty(kaChangeAdapter.getList())){
                    rl_no_data.findViewById(R.id.ll_nodata).setVisibility(View.GONE);
                    tv_no_change_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else{
                    rl_no_data.findViewById(R.id.ll_nodata).setVisibility(View.GONE);
                    tv_no_change_data.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
        }
    }

    @Override
    public void loadingDataLoading() {
        Log.i("ggg", "loadingDataLoading");
        // Besides hiding the list, it turns off touch, click and focus and asks the activity to
        // show its own loading state when attached.
        isRefreshing = true;
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setEnabled(false);
        recyclerView.setClickable(false);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        if (getActivity()!=null)
            ((GSSearchChangeActivity)getActivity()).startLoading();
    }

    @Override
    public void loadingDataFinish() {
        Log.i("ggg", "loadingDataFinish");
        // Undoes every step of loadingDataLoading, so the two must be called in pairs.
        isRefreshing = false;
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        recyclerView.setEnabled(true);
        recyclerView.setClickable(true);
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);
        if (getActivity()!=null)
            ((GSSearchChangeActivity)getActivity()).loadingFinished();
    }

    @Override
    public <T> void setData(ArrayList<T> reportList, boolean hasMore) {
        // A null list is ignored and leaves hasMore unchanged; any other list is treated as
        // KaContractBean items.
        if (reportList != null) {
            this.hasMore = hasMore;
            try {
                updateData((ArrayList<KaContractBean>) reportList);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void updateTitle(int item) {
        // The title update is forwarded only when a tab listener was set, with this fragment's
        // iTabItem and the given count.
        if (!CheckUtil.isEmpty(tabFragment)){
            tabFragment.updateTitle(iTabItem, item);
        }
    }


    @Override
    public void setPresenter(GSKaListContract.ICListViewPresenter mIFragmentPresenter) {
        listViewPresenter = mIFragmentPresenter;
    }

    public int getStatusid() {
        return statusid;
    }

    public void setStatusid(int statusid) {
        this.statusid = statusid;
    }

    public GSKaListContract.ICListViewPresenter getListViewPresenter() {
        return listViewPresenter;
    }

    public void setListViewPresenter(GSKaListContract.ICListViewPresenter listViewPresenter) {
        this.listViewPresenter = listViewPresenter;
    }

}
