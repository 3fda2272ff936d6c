/*
 * Binds approval-history records into the rows of a timeline list and forwards row taps to an
 * optional listener. Each bind stores the row position and its record as tags on the row layout.
 * initData reads that position back to decide whether to draw the connecting line. onClick reads
 * both tags to report the tap.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.adapter;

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

public class GsKaHistoryAdapter extends GSBaseLoadMoreRecyclerAdapter<KaContractBean.ApprovalHistory,GsKaHistoryAdapter.ViewHolder> implements View.OnClickListener{
    /**
     * The only view type this adapter inflates. onCreateItemViewHolder returns null for any other
     * value.
     */
    public static final int TYPE_ITEM = 0;
    /**
     * The listener set through this instance, called when one of its rows is clicked.
     */
    private IOnRecyclerViewItemClickListener ItemClickListener;
    private Context context;

    public GsKaHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public GsKaHistoryAdapter.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        GsKaHistoryAdapter.ViewHolder holder = null;
        // Any viewType other than TYPE_ITEM falls through and leaves holder null. The inflated
        // root view gets this adapter as its click listener, so taps reach onClick.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kareport_history_item, parent, false);
            view.setOnClickListener(this);
            holder = new GsKaHistoryAdapter.ViewHolder(view, false);
        }

        return holder;
    }

    @Override
    public void onBindItemViewHolder(GsKaHistoryAdapter.ViewHolder holder, int position) {
        // An exception while binding is caught and printed, so the list keeps running and the row
        // keeps whatever values were set before the failure.
        try {
            KaContractBean.ApprovalHistory bean = getItem(position);
            // The plain tag holds the position and the keyed tag holds the record. initData and
            // onClick both read these back, so they must be set before initData runs.
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view,bean);
            initData(bean,holder);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    private void initData(KaContractBean.ApprovalHistory beans,GsKaHistoryAdapter.ViewHolder holder){
        if(beans!=null){
            int tagpos = (int) holder.item_view.getTag();
            // Colours and drawables are reset on every bind because rows are recycled and must not
            // carry styling from an earlier record.
            holder.v_ka_his_line.setBackgroundColor(context.getResources().getColor(R.color.color_29c1c2));
            holder.v_ka_his_circle_bpoint.setBackground(context.getResources().getDrawable(R.drawable.bg_29c1c2_30_circle));
            holder.v_ka_his_circle_spoint.setBackground(context.getResources().getDrawable(R.drawable.bg_29c1c2_circle));
            // The connector line is hidden only on the last row. With 3 records, position 2 equals
            // getItemCount()-1 and is set to GONE, while positions 0 and 1 stay VISIBLE.
            if(tagpos==getItemCount()-1){
                holder.v_ka_his_line.setVisibility(View.GONE);
            }else{
                holder.v_ka_his_line.setVisibility(View.VISIBLE);
            }
            holder.tv_ka_his_name.setText(beans.getUserName());
            holder.tv_ka_his_post.setText(beans.getUserPost());
            holder.tv_ka_his_status.setText(beans.getApprovalResultDesc());
            // Status and comment both take the colour sent with the approval result, so the two
            // texts always match.
            BaseActivity.setTextViewColor(holder.tv_ka_his_status,beans.getApprovalResultColor());
            holder.tv_ka_his_time.setText(beans.getGmtCreate());
            holder.tv_ka_his_comment.setText(beans.getComment());
            BaseActivity.setTextViewColor(holder.tv_ka_his_comment,beans.getApprovalResultColor());
        }
    }

    @Override
    public void onClick(View view) {
        // Passes the clicked view, the record stored under R.id.item_view and the row position to
        // the listener. With no listener set, the tap does nothing.
        int position = (int) view.getTag();
        if(ItemClickListener!=null){
            ItemClickListener.onItemClick(view,view.getTag(R.id.item_view),position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private View v_ka_his_line = null;
        private View v_ka_his_circle_bpoint;
        private View v_ka_his_circle_spoint;
        private TextView tv_ka_his_name,tv_ka_his_post,tv_ka_his_status,tv_ka_his_time,tv_ka_his_comment;
        private RelativeLayout item_view;

        /**
         * With isHead false every child view is looked up; with true all fields stay null. This
         * adapter only passes false.
         */
        public ViewHolder(View view,boolean isHead) {
            super(view);
            if(!isHead){
                v_ka_his_line = (View) view.findViewById(R.id.v_ka_his_line);
                v_ka_his_circle_bpoint = (View) view.findViewById(R.id.v_ka_his_circle_bpoint);
                v_ka_his_circle_spoint = (View) view.findViewById(R.id.v_ka_his_circle_spoint);
                tv_ka_his_name = (TextView) view.findViewById(R.id.tv_ka_his_name);
                tv_ka_his_post = (TextView) view.findViewById(R.id.tv_ka_his_post);
                tv_ka_his_status = (TextView) view.findViewById(R.id.tv_ka_his_status);
                tv_ka_his_time = (TextView) view.findViewById(R.id.tv_ka_his_time);
                tv_ka_his_comment = (TextView) view.findViewById(R.id.tv_ka_his_comment);
                item_view = (RelativeLayout) view.findViewById(R.id.item_view);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops tap reporting.
     */
    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener listener) {
        this.ItemClickListener = listener;
    }
}
