/*
 * Lists contract modification records (KaContractBean) with a labelled modification number, status
 * text, current approver text and time text. Row taps go to the listener set through
 * setOnChangeItemClickListener. The row layout is item_contract_change_item, the same one
 * GsKAChangeAdapter inflates, but this list always hides its contract-number view.
 * onBindItemViewHolder tags each row's item_view with its position and bean, and onClick reads
 * those tags back to call the listener.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.KaContractBean;

/**
 * 类描述:合同修改单
 */
public class GsContractChangeAdapter extends GSBaseLoadMoreRecyclerAdapter<KaContractBean, GsContractChangeAdapter.ViewHolder> implements View.OnClickListener {
    public static final int TYPE_ITEM = 0;
    private IOnRecyclerViewItemClickListener ItemClickListener;
    private Context context;
    /**
     * Starts false; setShowAll writes it and then redraws the whole list.
     */
    private boolean isShowAll = false;


    public GsContractChangeAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setShowAll(boolean shall) {
        this.isShowAll = shall;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout item_view;
        private TextView changeContractNo;
        private TextView contractStatus;
        private TextView approve;
        private TextView approveTime;
        private TextView tv_contractId;

        /**
         * All six views come from item_contract_change_item. Every holder here is built with
         * isHead false.
         */
        public ViewHolder(View view, boolean isHead) {
            super(view);
            if (!isHead) {
                item_view = (LinearLayout) view.findViewById(R.id.item_view);
                changeContractNo = (TextView) view.findViewById(R.id.tv_changeNo);
                contractStatus = (TextView) view.findViewById(R.id.tv_changeStatus);
                approve = (TextView) view.findViewById(R.id.tv_approve);
                approveTime = (TextView) view.findViewById(R.id.tv_approveTime);
                tv_contractId = (TextView) view.findViewById(R.id.tv_contractNO);
            }
        }
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = null;
        if (viewType == TYPE_ITEM) {
            // This layout is shared with GsKAChangeAdapter, which is why a tv_contractNO view
            // exists here and initData has to hide it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contract_change_item, parent, false);
            //将创建的View注册点击事件
            view.setOnClickListener(this);
            vh = new ViewHolder(view, false);
        }
        return vh;
    }



    @Override
    public void onBindItemViewHolder(final ViewHolder holder, final int position) {
        try {
            KaContractBean shopBean = getItem(position);
            holder.item_view.setTag(position);
            // Written before initData, so the tags are in place for onClick even if filling the
            // text fails.
            holder.item_view.setTag(R.id.item_view, shopBean);
            initData(shopBean, holder);
        } catch (Exception e){
            // The exception is only printed, so the row keeps the text of whatever bean it showed
            // before.
            e.printStackTrace();
        }


    }

    /**
     * 设置数据
     *
     * @param reportBean
     * @param holder
     */
    private void initData(KaContractBean reportBean, ViewHolder holder) {
        if (reportBean != null) {
            // The modification number follows a fixed label literal rather than a string resource.
            holder.changeContractNo.setText("修改单编号：" + reportBean.getModifyContractNo());
            holder.contractStatus.setText(reportBean.getStatusDesc()
            );
            // Approver and time text are set as given by the bean, with no visibility change, so
            // an empty value leaves a blank line.
            holder.approve.setText(reportBean.getCurrentApprovalUserDesc());
            holder.approveTime.setText(reportBean.getTimeDesc());
            // Set to GONE on every bind. This list never shows the contract number even though the
            // shared layout has a view for it.
            holder.tv_contractId.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }


    @Override
    public void onClick(View v) {
        //注意这里使用getTag方法获取position
        int position = (int) v.getTag();
        if (ItemClickListener != null) {
            // The listener gets the row view, the bean from the R.id.item_view tag as an Object,
            // and the position from the plain tag.
            ItemClickListener.onItemClick(v,v.getTag(R.id.item_view) ,position);
        }
    }

    @Override
    public int getItemCount() {
        // The base class count is reported unchanged, with no row limit applied here.
        return super.getItemCount();
    }


    public void setOnChangeItemClickListener(IOnRecyclerViewItemClickListener mItemClickListener) {
        this.ItemClickListener = mItemClickListener;
    }

}
