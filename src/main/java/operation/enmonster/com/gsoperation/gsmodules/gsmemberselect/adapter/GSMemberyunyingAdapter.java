/*
 * Shows GSDepartmentBean departments by short name. A suffix taken from the department number is
 * added unless CommonUtil.isZongCai returns true for the whole list. Rows use this adapter as
 * their click listener. Binding stores the position and the bean as row tags, and onClick passes
 * them to the registered onItemClickListener. setData keeps the caller's list and redraws all
 * rows.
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
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSDepartmentBean;

public class GSMemberyunyingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View
        .OnClickListener {
    private Context context;
    private ArrayList<GSDepartmentBean> memberEntities;
    private onItemClickListener mOnItemClickListener;

    public GSMemberyunyingAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<GSDepartmentBean> memberEntities) {
        // The list is held by reference, so later edits show only after another setData or notify
        // call.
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
        // Tags are rewritten on each bind because recycled views still carry the previous row's
        // tags.
        groupViewHolder.itemView.setTag(position);
        groupViewHolder.itemView.setTag(R.id.item_view, memberEntities.get(position));
        // The check gets the whole list, not this row, so the choice between plain and suffixed
        // labels is made for the list and rerun on every bind.
        if (CommonUtil.isZongCai(memberEntities)) {
            groupViewHolder.groupTv.setText(memberEntities.get(position).getShortName());
        } else {
            // getDepartmentNumber() must not be null in this branch. A leading "5" adds "(代理)" and
            // a leading "1" adds "(直营)". Any other prefix shows the short name without a
            // suffix.
            if (memberEntities.get(position).getDepartmentNumber().startsWith("5")) {
                // Example: short name "A" with department number "5100" shows "A(代理)", "1200"
                // shows "A(直营)", and "3000" shows "A".
                groupViewHolder.groupTv.setText(memberEntities.get(position).getShortName() +
                        "(代理)");
            } else if (memberEntities.get(position).getDepartmentNumber().startsWith("1")) {
                groupViewHolder.groupTv.setText(memberEntities.get(position).getShortName() +
                        "(直营)");
            } else {
                groupViewHolder.groupTv.setText(memberEntities.get(position).getShortName());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list, which is the state before the first setData, yields zero rows.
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
     * Receivers get the row view, the bound GSDepartmentBean typed as Object, and its position.
     * With no listener set, clicks do nothing.
     */
    public interface onItemClickListener {
        void onItemClick(View view, Object obj, int position);
    }

}
