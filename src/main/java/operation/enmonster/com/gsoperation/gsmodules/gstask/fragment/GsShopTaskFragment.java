/*
 * Shows one shop's tasks as a paged vertical list driven by a GSShopTaskPresenter. Creating the
 * view builds the list, creates the presenter and requests page 1. Reaching the end of the list
 * asks for the next page, but only while the last reply said more exist. Replies arrive through
 * setData, which clears the adapter on page 1 and appends otherwise, and the loading callbacks
 * drive the spinner of the hosting GsTaskDetailActivityV1.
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
import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecycleViewScrollListener;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gstask.activity.GsTaskDetailActivityV1;
import operation.enmonster.com.gsoperation.gsmodules.gstask.adapter.GsSingleShopTaskAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSTaskEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.contract.GSShopTaskContract;
import operation.enmonster.com.gsoperation.gsmodules.gstask.presenter.GSShopTaskPresenter;

public class GsShopTaskFragment extends BaseFragment implements GSShopTaskContract.IShopTaskFragment{

    private RecyclerView recyclerView;
    private LinearLayout ll_no_data;

    private GsSingleShopTaskAdapter gsTaskListAdapter;
    /**
     * Page last requested, 1-based. updateData reads it to decide between replacing and appending
     * the list.
     */
    private int pageIndex=1;
    private GSShopTaskContract.IShopTaskFragmentPresenter  iShopTaskFragmentPresenter;
    /**
     * Starts false so no load-more fires before the first reply arrives.
     */
    private boolean hasMore = false;
    private String shopId;
    private String taskType;


    /**
     * The shop id is kept in a field, not fragment arguments, so it is only set on instances
     * created through these factories.
     */
    public static GsShopTaskFragment  newInstance(String shopId){
        GsShopTaskFragment  gsTaskListFragment = new  GsShopTaskFragment();
        gsTaskListFragment.shopId = shopId;
        return gsTaskListFragment;
    }

    public static GsShopTaskFragment  newInstance(String shopId, String tasTyp){
        GsShopTaskFragment  gsTaskListFragment = new  GsShopTaskFragment();
        gsTaskListFragment.shopId = shopId;
        gsTaskListFragment.taskType = tasTyp;
        return gsTaskListFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_task_list, container, false);
        initView();
        // The presenter is not kept from this line. iShopTaskFragmentPresenter is only assigned in
        // setPresenter, so getFirstPageData on the next line depends on the presenter's
        // constructor having called it.
        new GSShopTaskPresenter(this,this);
        getFirstPageData();
        return view;
    }

    /**
     * Calls start and resets to page 1 so the following setData replaces the list instead of
     * appending. It can be called again later to reload from the top.
     */
    public void getFirstPageData(){
        iShopTaskFragmentPresenter.start();
        pageIndex=1;
        iShopTaskFragmentPresenter.getDataRequest(shopId,pageIndex);
    }

    private void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        gsTaskListAdapter = new GsSingleShopTaskAdapter(getActivity());
        recyclerView.setAdapter(gsTaskListAdapter);
        // No footer until the first reply says whether more pages exist.
        gsTaskListAdapter.setHasMoreDataAndFooter(false, false);

        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // Once per reply that said more exists (setData sets hasMore again), so scrolls
                // during a load do not raise the page number past the page being loaded. It is
                // raised before the request, so the reply is appended and not treated as page 1.
                if (hasMore) {
                    hasMore = false;
                    pageIndex++;
                    iShopTaskFragmentPresenter.loadMoreData(pageIndex);
                }
            }
        });

        gsTaskListAdapter.setOnTaskItemClickListener(new IOnRecyclerViewItemClickListener(){
            @Override
            public void onItemClick(View messageView, Object messageBean, int position) {
            }
        });
    }


    /**
     * Example: page 1 with 10 items and hasMore true leaves 10 rows and a footer showing more.
     * Page 2 with 5 items and false then gives 15 rows and a footer showing none.
     */
    private void updateData(ArrayList<GSTaskEntity> gsTaskEntities) {
        if (pageIndex == 1) {
            gsTaskListAdapter.getList().clear();
        }
        gsTaskListAdapter.appendToList(gsTaskEntities);
        gsTaskListAdapter.notifyDataSetChanged();
        gsTaskListAdapter.setHasMoreDataAndFooter(hasMore, true);
    }

    @Override
    public void setPresenter(GSShopTaskContract.IShopTaskFragmentPresenter mIFragmentPresenter) {
        this.iShopTaskFragmentPresenter = mIFragmentPresenter;
    }

    @Override
    public void getDataSuccess() {
        ll_no_data.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the empty placeholder and hides the list, including any rows loaded earlier.
     */
    @Override
    public void getDataFail() {
        ll_no_data.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Null-checked because the fragment may be detached when the callback arrives. The host must
     * be a GsTaskDetailActivityV1, which owns the shared loading indicator.
     */
    @Override
    public void loadingDataLoading() {
        if(getActivity()!=null){
            ((GsTaskDetailActivityV1)getActivity()).startLoading();
        }

    }

    @Override
    public void loadingDataFinish() {
        if(getActivity()!=null){
            ((GsTaskDetailActivityV1)getActivity()).loadingFinished();
        }
    }

    /**
     * hasMore is stored before updateData because updateData reads it for the footer, and
     * onLoadMore reads it to allow the next page.
     */
    @Override
    public void setData(ArrayList<GSTaskEntity> gsTaskEntityArrayList, boolean hasMore) {
        this.hasMore = hasMore;
        updateData(gsTaskEntityArrayList);
    }

}
