/*
 * Binds report entities into rows built from a single layout. getItem supplies the entity, and
 * onBindItemViewHolder tags the row with its position and entity before calling initData. initData
 * chooses between two title forms: one that shows only the report number, and one that shows the
 * contract number with the report number on a second line. It also applies the status colour to
 * two of the texts. Clicks return through onClick, which reads back the tags stored during binding
 * and passes them to the listener.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.adapter;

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
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.bean.CSKaReportEntity;

/**
 * Shows one CSKaReportEntity per row: report number, status with its colour, approver, applicant,
 * customer name and time. A row click reports the bound entity and position to this adapter's
 * listener.
 */
public class GsKARedportAdapter extends GSBaseLoadMoreRecyclerAdapter<CSKaReportEntity, GsKARedportAdapter.ViewHolder>
        implements View.OnClickListener {
    public static final int TYPE_ITEM = 0;
    private Context context;
    /**
     * Each instance of this adapter keeps the listener that was set on it.
     */
    private IOnRecyclerViewItemClickListener ItemClickListener;

    public GsKARedportAdapter(Context context)
    {
        this.context = context;
    }
    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        // Only TYPE_ITEM creates a holder; any other view type returns null.
        switch (viewType) {
            case TYPE_ITEM:
                View item_view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_search_kareport_item, parent, false);
                // This adapter is the single click handler for every row, and onClick uses the
                // row's tags to know which item was hit.
                item_view.setOnClickListener(this);
                viewHolder = new ViewHolder(item_view,false);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        // Any exception thrown while binding is printed and swallowed, so later rows still bind.
        try {
            CSKaReportEntity reportBean = this.getItem(position);
            // The plain tag carries the position, which onClick casts to Integer. The keyed tag
            // carries the entity that onClick passes to the listener.
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view,reportBean);
            initData((CSKaReportEntity)reportBean,holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }
    private void initData(CSKaReportEntity reportBean,ViewHolder holder){
        if(reportBean!=null)
        {
            // The title row is hidden when the report number is empty and shown otherwise. Both
            // branches set visibility because a recycled holder may still carry the other state.
            if(CheckUtil.isEmpty(reportBean.getReportNo()))
            {
                holder.ll_title_kareportid.setVisibility(View.GONE);
            }else
            {
                holder.ll_title_kareportid.setVisibility(View.VISIBLE);
            }
            // This first text for tv_kareportid is always replaced by one of the two branches
            // below, and those branches decide what the title finally shows.
            BaseActivity.setTextViewString(holder.tv_kareportid,context.getResources().getString(R.string.txt_kareport_id)+reportBean.getReportNo());
            holder.tv_kareporttype.setText( reportBean.getStatusDesc());
            // The same status colour is applied here and to the approver text below, so the status
            // and the approver always share one colour.
            BaseActivity.setTextViewColor(holder.tv_kareporttype,reportBean.getStatusColor());
            // With no contract number, the title reads the report-id label plus the report number,
            // and the second line is hidden. With contract number C and report number R, the title
            // reads the relation label plus C, and the second line reads the report-id label plus
            // R.
            if(reportBean.getContractNo().isEmpty())
            {
                holder.tv_kareportid.setText(context.getResources().getString(R.string.txt_kareport_id)+reportBean.getReportNo());
                holder.tv_kareportid_relation.setVisibility(View.GONE);
            }else
            {
                holder.tv_kareportid_relation.setVisibility(View.VISIBLE);
                holder.tv_kareportid.setText(context.getResources().getString(R.string.txt_kareport_relation)+reportBean.getContractNo());
                holder.tv_kareportid_relation.setText(context.getResources().getString(R.string.txt_kareport_id)+reportBean.getReportNo());
            }
            // Approver, applicant and customer name go through the BaseActivity helper. Only the
            // customer name gets a label prefix taken from resources.
            BaseActivity.setTextViewString(holder.tv_kareporttypemsg,reportBean.getCurrentApprovalUserDesc());
            BaseActivity.setTextViewColor( holder.tv_kareporttypemsg,reportBean.getStatusColor());
            BaseActivity.setTextViewString(holder.tv_kareportwhois, reportBean.getApplyUserDesc() );
            BaseActivity.setTextViewString(holder.tv_kacustomname, context.getResources().getString(R.string.txt_custom_name)+reportBean.getMerchantName());
            // The time text is written directly and is reset on every bind with a non-null entity.
            holder.tv_kareporttime.setText(reportBean.getTimeDesc());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout item_view;
        private LinearLayout ll_title_kareportid=null;
        private TextView tv_kareportid;
        private TextView tv_kareporttype;
        private TextView tv_kareportid_relation;
        private TextView tv_kareporttypemsg;
        private TextView tv_kareportwhois;
        private TextView tv_kacustomname;
        private TextView tv_kareporttime;
        /**
         * When isHeader is true, the lookups are skipped and every view field stays null; this
         * adapter always passes false.
         */
        public ViewHolder(View view,boolean isHeader) {
            super(view);
            if(!isHeader) {
                ll_title_kareportid=view.findViewById(R.id.ll_title_kareportid);
                tv_kareportid=view.findViewById(R.id.tv_kareportid);
                tv_kareporttype=view.findViewById(R.id.tv_kareporttype);
                tv_kareportid_relation=view.findViewById(R.id.tv_kareportid_relation);
                tv_kareporttypemsg=view.findViewById(R.id.tv_kareporttypemsg);
                tv_kareportwhois=view.findViewById(R.id.tv_kareportwhois);
                tv_kacustomname=view.findViewById(R.id.tv_kacustomname);
                tv_kareporttime=view.findViewById(R.id.tv_kareporttime);
                item_view=view.findViewById(R.id.item_view);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Hands the listener the clicked view, its tagged entity and its position. Without a
        // listener, the click has no further effect.
        int pos = (Integer) v.getTag();
        if (ItemClickListener != null) {
            ItemClickListener.onItemClick(v, v.getTag(R.id.item_view), pos );
        }
    }

    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener clickListener) {
        ItemClickListener = clickListener;
    }
}
