/*
 * Shows GSTaskEntity items as rows of a load-more RecyclerView list. onCreateItemViewHolder
 * inflates item_taskdetail for TYPE_ITEM and makes the adapter the click handler of each row.
 * onBindItemViewHolder writes the row position into the item_view tag and fills in the MAC, first
 * tag, status badge and device icon through initData. A click reads that position back in onClick
 * and forwards it to the listener set by setOnTaskItemClickListener, if one is set.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSTaskEntity;

public class GsTaskListAdapter extends GSBaseLoadMoreRecyclerAdapter<GSTaskEntity, GsTaskListAdapter.ViewHolder> implements View.OnClickListener{
    /**
     * The only view type onCreateItemViewHolder builds a holder for; for any other viewType it
     * returns null.
     */
    public static final int TYPE_ITEM = 0;
    private Context context;
    /**
     * Each instance of this adapter holds its own listener, and each set call replaces it for
     * that instance only.
     */
    private IOnRecyclerViewItemClickListener ItemClickListener;

    public GsTaskListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_taskdetail, parent, false);
            // One adapter-wide OnClickListener serves every row, so onClick tells rows apart only
            // by the position tag written during binding.
            layout.setOnClickListener(this);
            // false marks a non-header holder, so the constructor looks up all the child views
            // that initData writes to.
            holder = new ViewHolder(layout, false);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        // Any exception from getItem or initData is printed and swallowed, so that row keeps
        // whatever it showed before.
        try {
            GSTaskEntity gsTaskEntity = getItem(position);
            // Written on every bind because recycled rows move between positions; onClick casts
            // the clicked view's tag back to int.
            holder.item_view.setTag(position);
            initData(gsTaskEntity, holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    /**
     * When ishead is true no child view is looked up and every field stays null, so initData must
     * only receive holders built with ishead false.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_mac, tv_tasklabel, tv_taskStatus;
        private LinearLayout item_view;
        private ImageView iv_device;

        public ViewHolder(View itemView, boolean ishead) {
            super(itemView);
            if (!ishead) {
                item_view = (LinearLayout) itemView.findViewById(R.id.item_view);
                iv_device = (ImageView) itemView.findViewById(R.id.iv_device);
                tv_mac = (TextView) itemView.findViewById(R.id.tv_mac);
                tv_tasklabel = (TextView) itemView.findViewById(R.id.tv_taskLabel);
                tv_taskStatus = (TextView) itemView.findViewById(R.id.tv_taskStatus);
            }
        }

    }

    /**
     * Views are written only for known values. A row with a status outside 0-2
     * or an unknown device type keeps the text, colours or icon of the item it was recycled from.
     */
    private void initData(GSTaskEntity gsTaskEntity, ViewHolder holder) {
        // String concatenation turns a null MAC into the text "MAC：null".
        holder.tv_mac.setText("MAC："+gsTaskEntity.getMac());
        // Only the first tag is shown; a null or empty list clears the label so a recycled row
        // does not show the previous task's tag.
        if (gsTaskEntity.getTagList()!=null && gsTaskEntity.getTagList().size()>0){
            holder.tv_tasklabel.setText(gsTaskEntity.getTagList().get(0));
        } else {
            holder.tv_tasklabel.setText("");
        }
        // 0, 1 and 2 are the same values as GSTaskEntity's taskStatus_unFinished,
        // taskStatus_finished and taskStatus_closed.
        if (gsTaskEntity.getTaskStatus() == 0) {//未完成
            holder.tv_taskStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_ffece8_radius_2));
            holder.tv_taskStatus.setTextColor(context.getResources().getColor(R.color.color_ff491c));
            holder.tv_taskStatus.setText("未完成");
        } else if (gsTaskEntity.getTaskStatus() == 1) {//已完成
            holder.tv_taskStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_e9f8f8_radius_2));
            holder.tv_taskStatus.setTextColor(context.getResources().getColor(R.color.color_29c1c2));
            holder.tv_taskStatus.setText("已完成");
        } else if (gsTaskEntity.getTaskStatus() == 2) {//已关闭
            holder.tv_taskStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_f8f8f8_radius_2));
            holder.tv_taskStatus.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
            holder.tv_taskStatus.setText("已关闭");
        }

        if (gsTaskEntity.getDeviceType() == GSTaskEntity.deviceType_desk) {//桌檯機
            holder.iv_device.setBackgroundResource(R.mipmap.icon_desk_task);
        } else if (gsTaskEntity.getDeviceType() == GSTaskEntity.deviceType_bigBox) {//大机身盒机
            holder.iv_device.setBackgroundResource(R.mipmap.icon_box_b_task);
        } else if (gsTaskEntity.getDeviceType() == GSTaskEntity.deviceType_smallBox) {//小机身盒机
            holder.iv_device.setBackgroundResource(R.mipmap.icon_box_s_task);
        }
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer set in onBindItemViewHolder; the second argument passed on is the
        // keyed tag stored under R.id.item_view.
        int position = (int) v.getTag();
        // Without a listener the click is silently dropped.
        if (null != ItemClickListener) {
            ItemClickListener.onItemClick(v, v.getTag(R.id.item_view), position);
        }
    }

    /**
     * This replaces the listener of this instance.
     */
    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener mItemClickListener) {
        ItemClickListener = mItemClickListener;
    }
}
