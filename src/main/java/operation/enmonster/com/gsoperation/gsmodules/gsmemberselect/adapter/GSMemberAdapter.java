/*
 * Shows GSCurrentGroupMemberBean rows, each labeled with the member's display job name, with
 * "(已离职)" added when initials equals "1". This adapter is the click listener of every row it
 * inflates. Binding stores the position and the bean on the row view as tags, and onClick reads
 * them back and passes them to the registered onItemClickListener. setData swaps in the caller's
 * list and redraws every row.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.bean.GSCurrentGroupMemberBean;

public class GSMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View
        .OnClickListener {
    private Context context;
    private ArrayList<GSCurrentGroupMemberBean> memberEntities;
    private onItemClickListener mOnItemClickListener;

    public GSMemberAdapter(Context context) {
        this.context = context;
    }

    /**
     * The reference is stored as given. A null list shows zero rows through getItemCount.
     */
    public void setData(ArrayList<GSCurrentGroupMemberBean> memberEntities) {
        this.memberEntities = memberEntities;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_member_select_item,
                parent, false);
        view.setOnClickListener(this);
        return new GSMemberAdapter.GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GSMemberAdapter.GroupViewHolder groupViewHolder = (GSMemberAdapter.GroupViewHolder) holder;
        // Both tags are rewritten on every bind because recycled views still carry the tags of the
        // row they showed before.
        groupViewHolder.itemView.setTag(position);
        groupViewHolder.itemView.setTag(R.id.item_view, memberEntities.get(position));
        GSCurrentGroupMemberBean currentGroupMemberBean = memberEntities.get(position);
        // getInitials() must not be null here. Only the exact string "1" adds the suffix: "1" with
        // job name "B" shows "B(已离职)", while "0" shows "B" alone.
        if (currentGroupMemberBean.getInitials().equals("1")) {
            groupViewHolder.groupTv.setText(currentGroupMemberBean.getJobNameShow() + "(已离职)");
        } else {
            groupViewHolder.groupTv.setText(currentGroupMemberBean.getJobNameShow());
        }
    }

    @Override
    public int getItemCount() {
        return memberEntities != null ? memberEntities.size() : 0;
    }

    @Override
    public void onClick(View view) {
        // This cast unboxes the Integer position tag written in onBindViewHolder.
        int position = (int) view.getTag();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, view.getTag(R.id.item_view), position);
        }
    }


    public class GroupViewHolder extends RecyclerView.ViewHolder {
        private TextView groupTv;
        private ImageView rightIv;

        public GroupViewHolder(View itemView) {
            super(itemView);
            groupTv = (TextView) itemView.findViewById(R.id.tv_group);
            rightIv = (ImageView) itemView.findViewById(R.id.iv_arrow_right);
        }
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receivers get the row view, the bound bean typed as Object, and its position. With no
     * listener set, clicks are ignored.
     */
    public interface onItemClickListener {
        void onItemClick(View view, Object obj, int position);
    }

}
