/*
 * Renders approval history entries as a vertical timeline. Each row shows the approver's name,
 * post, result, time and comment, next to a connecting line and two circle markers.
 * onBindItemViewHolder tags the row with its position and entry before calling initData. initData
 * reads that position tag back to decide whether the row is the final one. Clicks return both tags
 * to the listener set through setOnTaskItemClickListener.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.adapter;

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
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.bean.CSKaReportEntity;

public class GsKaHistoryAdapter extends GSBaseLoadMoreRecyclerAdapter<CSKaReportEntity.ApprovalHistory, GsKaHistoryAdapter.ViewHolder>
        implements View.OnClickListener {
    public static final int TYPE_ITEM = 0;
    private Context context;
    /**
     * The listener set on this instance.
     */
    private IOnRecyclerViewItemClickListener ItemClickListener;

    public GsKaHistoryAdapter(Context context)
    {
        this.context = context;
    }
    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        // Only TYPE_ITEM yields a holder; other view types return null.
        switch (viewType) {
            case TYPE_ITEM:
                View item_view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_kareport_history_item, parent, false);
                // The adapter is the click handler for every row, and it tells rows apart through
                // the tags written at bind time.
                item_view.setOnClickListener(this);
                viewHolder = new ViewHolder(item_view,false);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        // Exceptions thrown while binding are printed and swallowed, so later rows still bind.
        try {
            CSKaReportEntity.ApprovalHistory beans = this.getItem(position);
            // initData reads this position tag back, so it has to be set before initData runs.
            // onClick also casts it to Integer.
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view,beans);
            initData((CSKaReportEntity.ApprovalHistory)beans,holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    private void initData(CSKaReportEntity.ApprovalHistory beans,ViewHolder holder){
        if(beans!=null)
        {
            // The position comes from the tag set just before in onBindItemViewHolder, not from a
            // parameter, so it reflects the current bind.
            int tagpos=(int)holder.item_view.getTag();
            // The line colour and the two circle backgrounds are the same for every row and are
            // applied again on each bind.
            holder.v_ka_his_line.setBackgroundColor(context.getResources().getColor(R.color.color_29c1c2));
            holder.v_ka_his_circle_bpoint.setBackground(context.getResources().getDrawable(R.drawable.bg_29c1c2_30_circle));
            holder.v_ka_his_circle_spoint.setBackground(context.getResources().getDrawable(R.drawable.bg_29c1c2_circle));
            // the connecting line is hidden only below the last entry
            if(tagpos==getItemCount()-1){
                // When getItemCount() returns 4, only position 3 gets GONE. The else branch makes
                // the line visible again on a holder recycled from that last row.
                holder.v_ka_his_line.setVisibility(View.GONE);
            }else{
                holder.v_ka_his_line.setVisibility(View.VISIBLE);
            }

            holder.tv_ka_his_name.setText(beans.getUserName());
            holder.tv_ka_his_post.setText(beans.getUserPost());
            holder.tv_ka_his_status.setText(beans.getApprovalResultDesc());
            // The result colour tints the status text and, below, the comment as well.
            BaseActivity.setTextViewColor(holder.tv_ka_his_status,beans.getApprovalResultColor());
            holder.tv_ka_his_time.setText(beans.getGmtCreate());
            holder.tv_ka_his_comment.setText(beans.getComment());
            BaseActivity.setTextViewColor(holder.tv_ka_his_comment,beans.getApprovalResultColor());
        }
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View v_ka_his_line=null;
        private View v_ka_his_circle_bpoint;
        private View v_ka_his_circle_spoint;
        private TextView tv_ka_his_name;
        private TextView tv_ka_his_post;
        private TextView tv_ka_his_status;
        private TextView tv_ka_his_time;
        private TextView tv_ka_his_comment;
        private RelativeLayout item_view;
        /**
         * With isHeader true, the lookups are skipped and every view field stays null; this
         * adapter always passes false.
         */
        public ViewHolder(View view,boolean isHeader) {
            super(view);
            if(!isHeader) {
                v_ka_his_line=view.findViewById(R.id.v_ka_his_line);
                v_ka_his_circle_bpoint=view.findViewById(R.id.v_ka_his_circle_bpoint);
                v_ka_his_circle_spoint=view.findViewById(R.id.v_ka_his_circle_spoint);
                tv_ka_his_name =view.findViewById(R.id.tv_ka_his_name);
                tv_ka_his_post=view.findViewById(R.id.tv_ka_his_post);
                tv_ka_his_status=view.findViewById(R.id.tv_ka_his_status);
                tv_ka_his_time=view.findViewById(R.id.tv_ka_his_time);
                tv_ka_his_comment=view.findViewById(R.id.tv_ka_his_comment);
                item_view=view.findViewById(R.id.item_view);
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Passes the clicked view, its history entry and its position to the listener; nothing
        // further happens when no listener is set.
        int pos = (Integer) v.getTag();
        if (ItemClickListener != null) {
            ItemClickListener.onItemClick(v, v.getTag(R.id.item_view), pos );
        }
    }

    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener clickListener) {
        ItemClickListener = clickListener;
    }
}
