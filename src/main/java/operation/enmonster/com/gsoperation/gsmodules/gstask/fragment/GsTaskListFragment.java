/*
 * Shows a shop's tasks of one task type in a RecyclerView, one page at a time, as the view side of
 * GSTaskListContract. onCreateView inflates the layout, sets up the list, builds a
 * GSTaskListPresenter and reads shopId and taskType from the arguments. fetchData then picks an
 * adapter and asks for page 1. Replies come back through setData, which stores hasMore and merges
 * the rows into the adapter, while getDataSuccess and getDataFail switch between the list and the
 * empty view. Scrolling to the end asks the presenter for the next page while hasMore is true.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBasePageFragment;
import operation.enmonster.com.gsoperation.gscommon.contract.IActivityLiftCycle;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecycleViewScrollListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gstask.activity.GsTaskDetailActivityV1;
import operation.enmonster.com.gsoperation.gsmodules.gstask.adapter.GsSingleShopTaskAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gstask.adapter.GsTaskListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSTaskEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSTaskTagEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.contract.GSTaskListContract;
import operation.enmonster.com.gsoperation.gsmodules.gstask.presenter.GSTaskListPresenter;

public class GsTaskListFragment extends GSBasePageFragment implements GSTaskListContract.ITaskListView {

    private GSTaskListContract.ITaskListViewPresenter iTaskListViewPresenter;
    private RecyclerView recyclerView;
    private LinearLayout ll_no_data;
    private GsTaskListAdapter gsTaskListAdapter;
    private GsSingleShopTaskAdapter gsSingleShopTaskAdapter;
    private IActivityLiftCycle mIActivityLifeCycle;
    /**
     * Page last asked for. It starts at 1 and getFirstPageData resets it to 1, so updateData
     * clears the list only for a first page.
     */
    private int pageIndex = 1;
    /**
     * False until a reply says more pages exist, so onLoadMore asks for nothing before the first
     * reply arrives.
     */
    private boolean hasMore = false;
    private String shopId;
    /**
     * Set only by newInstance and not restored from the arguments.
     */
    private GSTaskTagEntity taskTagEntity;
    private String taskType;

    /**
     * shopId and the task type are also kept in the arguments, which onCreateView reads. The task
     * type comes from taskTagEntity, so it must be non-null.
     */
    public static GsTaskListFragment newInstance(String shopId, GSTaskTagEntity taskTagEntity) {
        GsTaskListFragment gsTaskListFragment = new GsTaskListFragment();
        gsTaskListFragment.shopId = shopId;
        gsTaskListFragment.taskTagEntity = taskTagEntity;
        Bundle args = new Bundle();
        args.putString("shopId", shopId);
        args.putString("taskType", String.valueOf(taskTagEntity.getTaskType()));
        gsTaskListFragment.setArguments(args);
        return gsTaskListFragment;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_task_list, container, false);
        initView();
        new GSTaskListPresenter(GsTaskListFragment.this, this);
        // The arguments are read after the presenter is built and replace the values newInstance
        // stored, so after the fragment is recreated shopId and taskType still come from the
        // Bundle.
        Bundle args = getArguments();
        if (args != null) {
            shopId = args.getString("shopId");
            taskType = args.getString("taskType");
        }
        return view;
    }


    @Override
    public void fetchData() {
        // Does nothing until onCreateView has set view, since both the adapter and the request
        // need the RecyclerView. Each call builds a new adapter, so rows shown before are dropped.
        if (view != null) {
            initAdapter();
            getFirstPageData();
        }
    }

    public void getFirstPageData() {
        // Uses the presenter passed to setPresenter, so setPresenter must have run before this.
        iTaskListViewPresenter.start();
        pageIndex = 1;//每次请求数据都是第一页
        iTaskListViewPresenter.getDataRequest(shopId, taskType, pageIndex);
    }

    private void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
        ll_no_data = view.findViewById(R.id.ll_no_data);
        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // Passes the next page number to the presenter, once per reply that said more
                // exists (setData sets hasMore again), so scrolls during a load skip no page.
                // getFirstPageData sets it back to 1.
                if (hasMore) {
                    hasMore = false;
                    pageIndex++;
                    iTaskListViewPresenter.loadMoreData(pageIndex);
                }
            }
        });

    }

    private void initAdapter() {
        // Task type "3" selects GsSingleShopTaskAdapter, and an empty or any other value selects
        // GsTaskListAdapter. Either one starts with no more-data flag and no footer until the
        // first reply.
        if (!CheckUtil.isEmpty(taskType) && taskType.equals(String.valueOf(3))) {
            gsSingleShopTaskAdapter = new GsSingleShopTaskAdapter(getActivity());
            recyclerView.setAdapter(gsSingleShopTaskAdapter);
            gsSingleShopTaskAdapter.setHasMoreDataAndFooter(false, false);
        } else {
            gsTaskListAdapter = new GsTaskListAdapter(getActivity());
            recyclerView.setAdapter(gsTaskListAdapter);
            gsTaskListAdapter.setHasMoreDataAndFooter(false, false);
        }
    }

    private void updateData(ArrayList<GSTaskEntity> gsTaskEntities) {
        // Page 1 replaces the rows and later pages append: 10 rows on page 1, then 10 on page 2,
        // leave 20 rows. The footer is then set from the hasMore value stored by setData.
        if (gsTaskListAdapter != null) {
            if (pageIndex == 1)
                gsTaskListAdapter.getList().clear();
            gsTaskListAdapter.appendToList(gsTaskEntities);
            gsTaskListAdapter.notifyDataSetChanged();
            gsTaskListAdapter.setHasMoreDataAndFooter(hasMore, true);
        }
        if (gsSingleShopTaskAdapter != null) {
            if (pageIndex == 1)
                gsSingleShopTaskAdapter.getList().clear();
            gsSingleShopTaskAdapter.appendToList(gsTaskEntities);
            gsSingleShopTaskAdapter.notifyDataSetChanged();
            gsSingleShopTaskAdapter.setHasMoreDataAndFooter(hasMore, true);
        }
    }

    @Override
    public void setPresenter(GSTaskListContract.ITaskListViewPresenter mIFragmentPresenter) {
        iTaskListViewPresenter = mIFragmentPresenter;
    }

    @Override
    public void getDataSuccess() {
        ll_no_data.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void getDataFail() {
        ll_no_data.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }


    @Override
    public void loadingDataLoading() {
        // The host activity must be a GsTaskDetailActivityV1, which owns the loading indicator, or
        // the cast fails. No call is made when getActivity returns null.
        if (getActivity() != null) {
            ((GsTaskDetailActivityV1) getActivity()).startLoading();
        }
    }

    @Override
    public void loadingDataFinish() {
        if (getActivity() != null) {
            ((GsTaskDetailActivityV1) getActivity()).loadingFinished();
        }
    }

    @Override
    public void setData(ArrayList<GSTaskEntity> gsTaskEntityArrayList, boolean hasMore) {
        // Stored before updateData so that the footer it sets and the next onLoadMore both see the
        // new value.
        this.hasMore = hasMore;
        updateData(gsTaskEntityArrayList);
    }
}
