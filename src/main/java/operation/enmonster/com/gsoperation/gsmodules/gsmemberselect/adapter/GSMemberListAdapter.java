/*
 * Shows GSMemberBean entries. Each row is labeled with the short name, or with the display job
 * name when initials is non-empty, and "(已离职)" is added when initials equals "1". Rows use this
 * adapter as their click listener. Binding stores the position and the bean on the row view as
 * tags, and onClick forwards them to the registered onItemClickListener. setData keeps the
 * caller's list and redraws all rows.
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
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.bean.GSMemberBean;

public class GSMemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View
        .OnClickListener {
    private Context context;
    private ArrayList<GSMemberBean> memberEntities;
    private onItemClickListener mOnItemClickListener;

    public GSMemberListAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<GSMemberBean> memberEntities) {
        // No copy is made. A null list shows zero rows through getItemCount.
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
        // Both tags are rewritten on each bind because recycled row views keep the tags of their
        // last row.
        groupViewHolder.itemView.setTag(position);
        groupViewHolder.itemView.setTag(R.id.item_view, memberEntities.get(position));
        GSMemberBean gsMemberBean = memberEntities.get(position);
        String memberName = gsMemberBean.getShortName();
        String initials = gsMemberBean.getInitials();
        // Text is set in two steps. The short name is set first, and then it is replaced by the
        // job name whenever initials is non-empty. If both are empty, the text is cleared.
        if (!CheckUtil.isEmpty(memberName)) {
            groupViewHolder.groupTv.setText(gsMemberBean.getShortName());
        } else {
            groupViewHolder.groupTv.setText("");
        }

        // Example: with short name "A" and job name "B", initials "1" shows "B(已离职)" and initials
        // "0" shows "B". Initials that CheckUtil reports empty leave "A".
        if (!CheckUtil.isEmpty(initials)) {
            if (initials.equals("1")) {
                groupViewHolder.groupTv.setText(gsMemberBean.getJobNameShow() + "(已离职)");
            } else {
                groupViewHolder.groupTv.setText(gsMemberBean.getJobNameShow());
            }
        }
    }

    @Override
    public int getItemCount() {
        return memberEntities != null ? memberEntities.size() : 0;
    }

    @Override
    public void onClick(View view) {
        // This cast unboxes the Integer position tag written during binding.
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
     * Receivers get the row view, the bound GSMemberBean typed as Object, and its position.
     */
    public interface onItemClickListener {
        void onItemClick(View view, Object obj, int position);
    }

}
