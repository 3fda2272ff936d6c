/*
 * Lists GSNextDepartmentBean sub-groups by group name. It builds on GSBaseLoadMoreRecyclerAdapter,
 * which owns the backing list returned by getList; this class fills in the item hooks
 * onCreateItemViewHolder and onBindItemViewHolder. setData clears that list, appends the new items
 * and redraws. Each row uses this adapter as its click listener and carries its position and bean
 * as tags set at bind time. onClick passes them to the IOnRecyclerViewItemClickListener if one is
 * set.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.bean.GSNextDepartmentBean;

public class GSMemberAdapterV1 extends GSBaseLoadMoreRecyclerAdapter<GSNextDepartmentBean,
        GSMemberAdapterV1.ViewHolder> implements
        View.OnClickListener {
    private Context context;

    /**
     * The listener set on this instance.
     */
    private IOnRecyclerViewItemClickListener mItemClickListener;

    /**
     * This is the only view type onCreateItemViewHolder builds a holder for; any other type gets
     * null.
     */
    public static final int TYPE_ITEM = 0;

    public GSMemberAdapterV1(Context context) {
        this.context = context;
    }

    /**
     * Clearing first means each call replaces the rows rather than adding to them.
     */
    public void setData(List<GSNextDepartmentBean> memberEntities) {
        getList().clear();
        appendToList(memberEntities);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the base adapter, and it must equal TYPE_ITEM for a holder to be
        // made.
        return super.getItemViewType(position);
    }

    @Override
    public boolean isPinnedPosition(int position) {
        // Every position returns false, so no row is pinned.
        return false;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
        ViewHolder vh = null;
        if (type == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout
                    .activity_member_select_item, parent, false);
            view.setOnClickListener(this);
            vh = new GSMemberAdapterV1.ViewHolder(view, false);
        }

        return vh;

    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {

        // Any exception here is only logged. The recycled row may then keep the text and tags of
        // whatever it showed before.
        try {
            GSNextDepartmentBean item = getItem(position);
            holder.itemView.setTag(position);
            holder.itemView.setTag(R.id.item_view, item);
            holder.groupTv.setText(item.getGroupName());
        } catch (Exception e) {
            Log.i("wx", ">>onBindItemViewHolder>>Exception>>" + e.toString());
        }
    }


    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(view, view.getTag(R.id.item_view), position);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView groupTv;
        private ImageView rightIv;

        /**
         * When isHead is true, the lookups are skipped and both fields stay null; this adapter
         * always passes false.
         */
        public ViewHolder(View itemView, boolean isHead) {
            super(itemView);
            if (!isHead) {
                groupTv = (TextView) itemView.findViewById(R.id.tv_group);
                rightIv = (ImageView) itemView.findViewById(R.id.iv_arrow_right);
            }
        }
    }

    /**
     * Passing null turns click forwarding off.
     */
    public void setOnItemClickListener(IOnRecyclerViewItemClickListener onItemClickListener) {
        mItemClickListener = onItemClickListener;
    }


}
