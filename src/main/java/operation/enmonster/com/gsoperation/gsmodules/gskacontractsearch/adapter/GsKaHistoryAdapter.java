/*
 * Draws a contract's approval history as a vertical timeline. Each row shows the approver's name,
 * post, result, time and comment, with a line and two circles as the timeline marker.
 * onBindItemViewHolder stores the row position as item_view's tag first, and initData reads that
 * tag back to decide whether the connecting line is drawn, so the tag must be set before initData
 * runs. Clicks return the tagged position and history entry to the listener from
 * setOnTaskItemClickListener.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.KaContractBean;

/**
 * KA合同审批履历
 */

public class GsKaHistoryAdapter extends GSBaseLoadMoreRecyclerAdapter<KaContractBean.ApprovalHistory, GsKaHistoryAdapter.ViewHolder> implements View.OnClickListener {
    private IOnRecyclerViewItemClickListener ItemClickListener;
    private Context context;

    public GsKaHistoryAdapter(Context context) {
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
                    inflate(R.layout.item_kareport_history_item, parent, false);
            view.setOnClickListener(this);
            holder = new ViewHolder(view, false);
        }
        return holder;

    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        try {
            KaContractBean.ApprovalHistory beans = getItem(position);
            // This must come before initData, which reads this position back; the keyed tag holds
            // the history entry for onClick.
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view, beans);
            initData(beans, holder);
        } catch (Exception e) {
            // A binding failure is printed and swallowed, so a failure partway through leaves the
            // row partly updated.
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    private void initData(KaContractBean.ApprovalHistory beans, ViewHolder holder) {
        if (beans == null)
            return;
        // The position is taken from the tag just set in onBindItemViewHolder, not passed in as a
        // parameter.
        int tagpos=(int)holder.item_view.getTag();
        // The line and both circles are reset to the color_29c1c2 resources on every bind, so a
        // recycled row always starts with the same marker look.
        holder.v_ka_his_line.setBackgroundColor(context.getResources().getColor(R.color.color_29c1c2));
        holder.v_ka_his_circle_bpoint.setBackground(context.getResources().getDrawable(R.drawable.bg_29c1c2_30_circle));
        holder.v_ka_his_circle_spoint.setBackground(context.getResources().getDrawable(R.drawable.bg_29c1c2_circle));
        // The last row hides the line below its marker, which ends the timeline. Example: with 4
        // entries, position 3 hides the line and positions 0 to 2 show it. Both branches set
        // visibility, so a row recycled from the end gets its line back.
        if(tagpos==getItemCount()-1){
            holder.v_ka_his_line.setVisibility(View.GONE);
        } else {
            holder.v_ka_his_line.setVisibility(View.VISIBLE);
        }
        holder.tv_ka_his_name.setText(beans.getUserName());
        holder.tv_ka_his_post.setText(beans.getUserPost());
        holder.tv_ka_his_status.setText(beans.getApprovalResultDesc());
        // The result text and the comment both take getApprovalResultColor, so a result and its
        // comment always share one colour.
        BaseActivity.setTextViewColor(holder.tv_ka_his_status, beans.getApprovalResultColor());
        holder.tv_ka_his_time.setText(beans.getGmtCreate());
        holder.tv_ka_his_comment.setText(beans.getComment());
        BaseActivity.setTextViewColor(holder.tv_ka_his_comment, beans.getApprovalResultColor());
    }

    @Override
    public void onClick(View view) {
        // Unboxes the position tag stored during bind, and sends the keyed tag as the clicked
        // history entry.
        int position = (int) view.getTag();
        if (ItemClickListener != null) {
            ItemClickListener.onItemClick(view,
                    view.getTag(R.id.item_view),
                    position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View v_ka_his_line = null, v_ka_his_circle_bpoint,v_ka_his_circle_spoint;
        private TextView tv_ka_his_name, tv_ka_his_post, tv_ka_his_status, tv_ka_his_time, tv_ka_his_comment;
        private RelativeLayout item_view;

        public ViewHolder(View itemView, boolean isHeaderView) {
            super(itemView);
            // Every caller here passes false, so all marker and text views are always looked up.
            if (isHeaderView)
                return;
            v_ka_his_line = itemView.findViewById(R.id.v_ka_his_line);
            v_ka_his_circle_bpoint = itemView.findViewById(R.id.v_ka_his_circle_bpoint);
            v_ka_his_circle_spoint = itemView.findViewById(R.id.v_ka_his_circle_spoint);
            tv_ka_his_name = (TextView) itemView.findViewById(R.id.tv_ka_his_name);
            tv_ka_his_post = (TextView) itemView.findViewById(R.id.tv_ka_his_post);
            tv_ka_his_status = (TextView) itemView.findViewById(R.id.tv_ka_his_status);
            tv_ka_his_time = (TextView) itemView.findViewById(R.id.tv_ka_his_time);
            tv_ka_his_comment = (TextView) itemView.findViewById(R.id.tv_ka_his_comment);
            item_view = (RelativeLayout) itemView.findViewById(R.id.item_view);
        }
    }

    /**
     * Replaces any earlier listener; passing null makes onClick ignore clicks.
     */
    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener tCliclistener) {
        this.ItemClickListener = tCliclistener;
    }
}
