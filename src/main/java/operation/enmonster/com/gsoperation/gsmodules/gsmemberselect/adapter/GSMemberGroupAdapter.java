/*
 * Shows GSNextDepartmentBean groups, labeling each row with its short name. Rows use this adapter
 * as their click listener. Binding puts the position and the bean on the row view as tags, and
 * onClick forwards both to the registered onItemClickListener. setData keeps the caller's list and
 * redraws every row.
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
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.bean.GSNextDepartmentBean;

public class GSMemberGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View
        .OnClickListener {
    private Context context;
    private ArrayList<GSNextDepartmentBean> memberEntities;
    private onItemClickListener mOnItemClickListener;

    public GSMemberGroupAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<GSNextDepartmentBean> memberEntities) {
        // The reference is stored as given, so later edits to the caller's list show only after
        // another setData or notify call.
        this.memberEntities = memberEntities;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_member_select_item,
                parent, false);
        view.setOnClickListener(this);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        // Tags are refreshed on each bind because recycled views still carry the previous row's
        // tags.
        groupViewHolder.itemView.setTag(position);
        groupViewHolder.itemView.setTag(R.id.item_view, memberEntities.get(position));
        groupViewHolder.groupTv.setText(memberEntities.get(position).getShortName());
    }

    @Override
    public int getItemCount() {
        // A null list, which is the state before the first setData, yields no rows.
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
     * The callback gets the row view, the bound bean typed as Object, and its position. Without a
     * listener, clicks are ignored.
     */
    public interface onItemClickListener {
        void onItemClick(View view, Object obj, int position);
    }

}
