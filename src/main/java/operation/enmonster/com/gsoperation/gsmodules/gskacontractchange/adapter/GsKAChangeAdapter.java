/*
 * Lists contract modification records (KaContractBean) in the item_contract_change_item layout.
 * Each row shows the labelled modification number, status, approval time and labelled contract
 * number, plus the current approver only when that text is non-empty. Rows are inflated with this
 * adapter as their click handler. Binding stores the position and the bean as tags on item_view,
 * and onClick passes them to the listener set through setOnTaskItemClickListener. Any exception
 * during binding is caught and printed, leaving that row as it was.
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
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.KaContractBean;

public class GsKAChangeAdapter extends GSBaseLoadMoreRecyclerAdapter<KaContractBean, GsKAChangeAdapter.ViewHolder> implements View.OnClickListener {
    public static final int TYPE_ITEM = 0;
    private IOnRecyclerViewItemClickListener ItemClickListener;
    private Context context;



    public GsKAChangeAdapter(Context context) {
        super();
            this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout item_view;
        private TextView changeContractNo;
        private TextView contractStatus;
        private TextView approve;
        private TextView approveTime;
        private TextView tv_contractId;

        /**
         * Every holder here is built with isHead false, so all six views are looked up.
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
            // This is the same layout GsContractChangeAdapter uses, but here the contract-number
            // view is filled instead of hidden.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contract_change_item, parent, false);
            //将创建的View注册点击事件
            view.setOnClickListener(this);
            vh = new ViewHolder(view, false);
        }
        return vh;

    }

    @Override
    public void onBindItemViewHolder(GsKAChangeAdapter.ViewHolder holder, int position) {
        try {
            // getItem comes from GSBaseLoadMoreRecyclerAdapter. The bean is tagged before
            // initData, so taps report it even if filling the text throws.
            KaContractBean reportBean = getItem(position);
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view, reportBean);
            initData(reportBean, holder);
        } catch (Exception e){
            // Printing is the only handling, so a failed bind leaves the recycled row's old text
            // in place.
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
        // This first call runs before any check on the bean, so a null bean throws here and ends
        // in the catch block of onBindItemViewHolder.
        holder.changeContractNo.setText("修改单编号：" + reportBean.getModifyContractNo());
        // The approver line is shown only when both the bean and its approver text are non-empty
        // according to CheckUtil.isEmpty. Both branches set visibility, so a recycled row never
        // keeps the previous row's shown or GONE state.
        if (!CheckUtil.isEmpty(reportBean)&&!CheckUtil.isEmpty(reportBean.getCurrentApprovalUserDesc())) {
            holder.approve.setVisibility(View.VISIBLE);
            holder.approve.setText(reportBean.getCurrentApprovalUserDesc());
        } else {
            holder.approve.setVisibility(View.GONE);
        }
        holder.approveTime.setText(reportBean.getTimeDesc());
        // The contract number follows a fixed label literal. This adapter never changes this
        // view's visibility, so it keeps whatever the layout declares.
        holder.tv_contractId.setText("合同编号："+reportBean.getContractNo());
        holder.contractStatus.setText(reportBean.getStatusDesc());

    }


    @Override
    public boolean isPinnedPosition(int position) {
        // No row in this list is pinned.
        return false;
    }


    @Override
    public void onClick(View v) {
        //注意这里使用getTag方法获取position
        int position = (int) v.getTag();
        if (ItemClickListener != null) {
            // The bean is passed as an Object taken from the R.id.item_view tag; the receiver
            // casts it back to KaContractBean.
            ItemClickListener.onItemClick(v,v.getTag(R.id.item_view) ,position);
        }
    }


    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener mItemClickListener) {
        ItemClickListener = mItemClickListener;
    }

}
