/*
 * Shows the tasks of one shop: each GSTaskEntity from the load-more base adapter fills an
 * item__shop_taskdetail row. The task's status picks either an active style with a coloured follow
 * state or a greyed style that also shows the over-time label. The task description is built as
 * HTML so its label prefix can be bold and coloured. onBindItemViewHolder records the row position
 * as a tag, and onClick reads it back to notify the listener, which is null until set.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSTaskEntity;

public class GsSingleShopTaskAdapter extends GSBaseLoadMoreRecyclerAdapter<GSTaskEntity, GsSingleShopTaskAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * This is the only type inflated; any other view type yields a null holder.
     */
    public static final int TYPE_ITEM = 0;
    /**
     * Held per instance, so each adapter only notifies the listener set on it.
     */
    private IOnRecyclerViewItemClickListener ItemClickListener;  //点击单个门店的item
    private Context context;

    public GsSingleShopTaskAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item__shop_taskdetail, parent, false);
            // The row root gets this adapter as its click listener, so onClick receives the root
            // view and reads its tags.
            view.setOnClickListener(this); //设置监听器
            holder = new ViewHolder(view, false);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, final int position) {
        try {
            GSTaskEntity gsTaskEntity = getItem(position);
            // Stores the position that onClick reads back. A binding error is printed and
            // swallowed, leaving the row only partly updated.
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

    private void initData(GSTaskEntity gsTaskEntity, ViewHolder holder) {
        // A null entity leaves every view as the previous bind of this reused row set it.
        if (gsTaskEntity != null) {
            holder.tv_taskName.setText(gsTaskEntity.getTaskName());
            holder.tv_followStatus.setText(gsTaskEntity.getFollowedDesc());
            holder.tv_taskStatus.setText(gsTaskEntity.getStatusDesc());
            // The MAC line appears only for a non-empty value, with the MAC: prefix.
            if (!CheckUtil.isEmpty(gsTaskEntity.getMac())) {
                holder.tv_taskMac.setVisibility(View.VISIBLE);
                holder.tv_taskMac.setText("MAC:" + gsTaskEntity.getMac());
            } else {
                holder.tv_taskMac.setVisibility(View.GONE);
            }

            // Status 0 is the active case: the over-time label is hidden and the texts use normal
            // colours. Any other status takes the greyed branch below.
            if (gsTaskEntity.getStatus() == 0) {
                holder.tv_followStatus.setVisibility(View.VISIBLE);
                holder.tv_taskLabel.setVisibility(View.GONE);
                holder.tv_taskName.setTextColor(context.getResources().getColor(R.color.color_333333));
                holder.tv_taskMac.setTextColor(context.getResources().getColor(R.color.color_333333));
                holder.task_desc.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.tv_taskStatus.setTextColor(context.getResources().getColor(R.color.color_ff491c));
                // Followed values 0 and 1 each set their own colour. Any other value matches no
                // case and keeps the colour from the previous bind.
                switch (gsTaskEntity.getFollowed()) {//跟进状态   0：待跟进    1：已关注
                    case 0:
                        holder.tv_followStatus.setTextColor(context.getResources().getColor(R.color.color_ff491c));
                        break;
                    case 1:
                        holder.tv_followStatus.setTextColor(context.getResources().getColor(R.color.color_29c1c2));
                        break;
                }

                setTaskContentShow(holder.task_desc, gsTaskEntity.getTaskContent());
            } else {//status非0：任务不在进行中
                // Each branch sets the visibility and colours of the views the other branch
                // changes, so a row reused between active and ended tasks is fully restyled. The
                // only exception is the follow colour noted above.
                holder.tv_followStatus.setVisibility(View.VISIBLE);
                holder.tv_taskLabel.setVisibility(View.VISIBLE);
                holder.tv_taskLabel.setText(gsTaskEntity.getOverTime());
                holder.tv_followStatus.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
                holder.tv_taskName.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
                holder.tv_taskStatus.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
                holder.task_desc.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
                holder.tv_taskMac.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
                setTaskContentbbbbShow(holder.task_desc, gsTaskEntity.getTaskContent());
            }
        }
    }

    /**
     * Html.fromHtml turns the strong and font tags into a bold 任务说明： prefix in #333333.
     * taskContent follows the prefix and is parsed by fromHtml too.
     */
    private void setTaskContentShow(TextView tx, String taskContent) {
        String showContent = "<strong><font color=#333333>任务说明：</font></strong>" + taskContent;
        Spanned html = Html.fromHtml(showContent);
        tx.setText(html);
    }

    /**
     * Same as setTaskContentShow except that the prefix colour is #bbbbbb, matching the greyed
     * row.
     */
    private void setTaskContentbbbbShow(TextView tx, String taskContent) {
        String showContent = "<strong><font color=#bbbbbb>任务说明：</font></strong>" + taskContent;
        Spanned html = Html.fromHtml(showContent);
        tx.setText(html);
    }

    @Override
    public void onClick(View view) {
        // The int cast needs the clicked view's default tag to hold the Integer position. The
        // entity argument is whatever is stored under the R.id.item_view key.
        int position = (int) view.getTag();
        if (null != ItemClickListener) {
            ItemClickListener.onItemClick(view, view.getTag(R.id.item_view), position);
        }
    }

    /**
     * 定义ViewHolder内的布局变量
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        /**
         * These are filled only when isHeader is false, which is the only value this adapter
         * passes.
         */
        private TextView tv_taskName, tv_followStatus, tv_taskStatus, tv_taskLabel, task_desc,tv_taskMac;
        private RelativeLayout item_view;

        public ViewHolder(View view, boolean isHeader) {
            super(view);

            if (!isHeader) {
                item_view = (RelativeLayout) view.findViewById(R.id.item_view);
                tv_taskName = (TextView) view.findViewById(R.id.tv_taskName);
                tv_followStatus = (TextView) view.findViewById(R.id.tv_followStatus);
                tv_taskStatus = (TextView) view.findViewById(R.id.tv_taskStatus);
                tv_taskLabel = (TextView) view.findViewById(R.id.tv_taskLabel);
                task_desc = (TextView) view.findViewById(R.id.task_desc);
                tv_taskMac = (TextView) view.findViewById(R.id.tv_taskMac);
            }

        }
    }

    /**
     * Sets the listener for this instance only.
     */
    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener listener) { //增加监听
        this.ItemClickListener = listener;
    }

}
