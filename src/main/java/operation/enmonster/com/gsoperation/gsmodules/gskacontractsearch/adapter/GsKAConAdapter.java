/*
 * Binds KA contract search results into rows showing the contract number, the status with its
 * message, the customer name and the time. Rows are inflated with the adapter as their click
 * handler. onBindItemViewHolder tags item_view with the position and the KaContractBean before
 * initData fills the texts. onClick passes those tags to the listener from
 * setOnTaskItemClickListener. The status text and the approval message are coloured with the
 * bean's status colour through the BaseActivity helpers.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.KaContractBean;

/**
 * KA合同查询列表item部分
 */

public class GsKAConAdapter extends GSBaseLoadMoreRecyclerAdapter<KaContractBean, GsKAConAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Receives row clicks; it stays null until setOnTaskItemClickListener is called, and while it
     * is null clicks are ignored.
     */
    private IOnRecyclerViewItemClickListener ItemClickListener;
    private Context context;

    public GsKAConAdapter(Context context) {
        this.context = context;
    }

    public static final int TYPE_ITEM = 0;

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // Only TYPE_ITEM gets an inflated row; for any other view type the returned holder is
        // null.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.item_search_kacontract_item, parent, false);
            view.setOnClickListener(this);
            holder = new ViewHolder(view, false);
        }
        return holder;

    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, final int position) {
        try {
            KaContractBean reportBean = getItem(position);
            // Both tags must be set here, because onClick unboxes the plain tag as the position
            // and sends the keyed tag as the contract.
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view, reportBean);
            initData(reportBean, holder);
        } catch (Exception e) {
            // A binding failure is printed and swallowed, so the row keeps whatever a previous
            // contract left on it.
            e.printStackTrace();
        }
    }


    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    private void initData(KaContractBean reportBean, ViewHolder holder) {
        if (reportBean == null)
            return;
        // The number block is hidden when CheckUtil.isEmpty reports no contract number and shown
        // otherwise. Both branches are needed because holders are recycled: a block hidden for one
        // contract would otherwise stay hidden for a later contract that has a number.
        if (CheckUtil.isEmpty(reportBean.getContractNo())) {
            holder.ll_title_kareportid.setVisibility(View.GONE);
        } else {
            holder.ll_title_kareportid.setVisibility(View.VISIBLE);
        }
        // The number text is set even when its block is hidden, and it is prefixed with the
        // txt_kaconid label.
        BaseActivity.setTextViewString(holder.tv_kareportid, context.getResources().getString(R.string.txt_kaconid)+reportBean.getContractNo());
        holder.tv_kareporttype.setText(reportBean.getStatusDesc());
        // The status and the approver message share getStatusColor, so both lines always change
        // colour together.
        BaseActivity.setTextViewColor(holder.tv_kareporttype, reportBean.getStatusColor());
        BaseActivity.setTextViewString(holder.tv_kareporttypemsg, reportBean.getCurrentApprovalUserDesc());
        BaseActivity.setTextViewColor(holder.tv_kareporttypemsg, reportBean.getStatusColor());
        // The customer name is prefixed with the txt_custom_name label.
        BaseActivity.setTextViewString(holder.tv_kacustomname,context.getResources().getString(R.string.txt_custom_name)+ reportBean.getMerchantName());
        holder.tv_kareporttime.setText(reportBean.getTimeDesc());
    }

    @Override
    public void onClick(View view) {
        // Reads the position that onBindItemViewHolder stored, so only bound rows can report a
        // click.
        int position = (int) view.getTag();
        if (ItemClickListener != null) {
            ItemClickListener.onItemClick(view,
                    view.getTag(R.id.item_view),
                    position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_title_kareportid = null;
        private TextView tv_kareportid, tv_kareporttype, tv_kareporttypemsg, tv_kacustomname, tv_kareporttime;
        private RelativeLayout item_view;

        public ViewHolder(View itemView, boolean isHeaderView) {
            super(itemView);
            // Every caller here passes false, so all child views are always looked up.
            if (isHeaderView)
                return;
            ll_title_kareportid = (LinearLayout) itemView.findViewById(R.id.ll_title_kareportid);
            tv_kareportid = (TextView) itemView.findViewById(R.id.tv_kareportid);
            tv_kareporttype = (TextView) itemView.findViewById(R.id.tv_kareporttype);
            tv_kareporttypemsg = (TextView) itemView.findViewById(R.id.tv_kareporttypemsg);
            tv_kacustomname = (TextView) itemView.findViewById(R.id.tv_kacustomname);
            tv_kareporttime = (TextView) itemView.findViewById(R.id.tv_kareporttime);
            item_view = (RelativeLayout) itemView.findViewById(R.id.item_view);
        }
    }

    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener tCliclistener) {
        this.ItemClickListener = tCliclistener;
    }
}
