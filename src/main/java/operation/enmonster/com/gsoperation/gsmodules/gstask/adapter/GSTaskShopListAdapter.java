/*
 * Binds shop rows for a task list: each GSTaskShopEntity from the load-more base adapter fills an
 * item_taskshop row. The entity's display flags decide which views show and whether the row is
 * drawn in the normal or the greyed style. onBindItemViewHolder stores the row position and the
 * entity as tags on the clickable layouts. onClick reads those tags back and reports a shop-area
 * or task-area click to the matching listener. Rows are reused, so each bind sets visibility and
 * colours again, but only for the flag values it recognises.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSTaskShopEntity;

public class GSTaskShopListAdapter extends GSBaseLoadMoreRecyclerAdapter<GSTaskShopEntity, GSTaskShopListAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * This is the only type inflated here. getItemViewType defers to the base class, and any other
     * returned type makes onCreateItemViewHolder return null.
     */
    public static final int TYPE_ITEM = 0;
    /**
     * Used to resolve colour resources while binding; the inflater uses the parent's context
     * instead.
     */
    private Context context;
    /**
     * Each instance of this adapter holds its own listeners, set through the setters below.
     */
    private IOnRecyclerViewItemClickListener mShopItemClickListener;  //点击门店item
    /**
     * Receives clicks on the ll_task area, with the entity stored under the R.id.ll_task key.
     */
    private IOnRecyclerViewItemClickListener mTaskItemClickListener;  //点击任务item

    public GSTaskShopListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    /**
     * Inflates without attaching, since RecyclerView adds the row itself. The root also gets this
     * adapter as its click listener, so root clicks go through the same id switch in onClick.
     */
    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_taskshop, parent, false);
            view.setOnClickListener(this); //设置监听器
            holder = new ViewHolder(view, false);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, final int position) {
        try {
            GSTaskShopEntity gsTaskShopEntity = getItem(position);
            // The default tag holds the position that onClick casts back to int, and the keyed tag
            // holds the entity passed to the listener. shopLayout and taskLayout use the
            // R.id.ll_shopInfo key, while ll_task uses R.id.ll_task, matching the key onClick
            // reads for each id.
            holder.shopLayout.setTag(position);
            holder.taskLayout.setTag(position);
            holder.ll_task.setTag(position);
            holder.shopLayout.setTag(R.id.ll_shopInfo, gsTaskShopEntity);
            holder.taskLayout.setTag(R.id.ll_shopInfo, gsTaskShopEntity);
            holder.ll_task.setTag(R.id.ll_task, gsTaskShopEntity);
            // Setting the listener on every bind just reassigns the same adapter instance, so a
            // row bound many times still has one listener.
            holder.shopLayout.setOnClickListener(this);
            holder.ll_task.setOnClickListener(this);
            initData(gsTaskShopEntity, holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData(GSTaskShopEntity gsTaskShopEntity, ViewHolder holder) {
        // Empty or "0" hides the badge and uses the normal colours; "1" shows bg_used and "2"
        // shows bg_closed, both with the grey style. Any other non-empty value matches no branch,
        // so the badge and colours stay as the last bind of this reused row left them.
        if (!CheckUtil.isEmpty(gsTaskShopEntity.getTaskLabelShow())) {
            if (gsTaskShopEntity.getTaskLabelShow().equals("0")) {  //0：不显示   1：显示任务已作废    2：显示任务已结束
                holder.iv_taskStatus.setVisibility(View.GONE);
                setNormalStyle(holder);
            } else if (gsTaskShopEntity.getTaskLabelShow().equals("1")) {//0：不显示   1：显示任务已作废    2：显示任务已结束
                //显示任务已作废
                holder.iv_taskStatus.setVisibility(View.VISIBLE);
                holder.iv_taskStatus.setBackgroundResource(R.mipmap.bg_used);
                setCloseTagStyle(holder);
            } else if (gsTaskShopEntity.getTaskLabelShow().equals("2")) {//0：不显示   1：显示任务已作废    2：显示任务已结束
                //显示任务已结束
                holder.iv_taskStatus.setVisibility(View.VISIBLE);
                holder.iv_taskStatus.setBackgroundResource(R.mipmap.bg_closed);
                setCloseTagStyle(holder);
            }
        } else {
            holder.iv_taskStatus.setVisibility(View.GONE);
            setNormalStyle(holder);
        }
        // Fake bold is set on the view's TextPaint at each bind and never cleared, so the shop
        // name is always bold.
        TextPaint tp = holder.tv_shopName.getPaint();
        tp.setFakeBoldText(true);
        holder.tv_shopName.setText(gsTaskShopEntity.getShopName());//门店名称
        // The KA label shows only for the exact value "1"; an empty value or any other value hides
        // it.
        if (!CheckUtil.isEmpty(gsTaskShopEntity.getKAShow())) {
            if (gsTaskShopEntity.getKAShow().equals("1")) {//0:不显示   1：显示KA
                holder.tv_ka.setVisibility(View.VISIBLE);
            } else {
                holder.tv_ka.setVisibility(View.GONE);
            }
        } else {
            holder.tv_ka.setVisibility(View.GONE);
        }
        holder.tv_shopAddress.setText(gsTaskShopEntity.getAddress());
        // An empty distance hides the view with GONE, so it takes no space instead of leaving a
        // blank line.
        if (!CheckUtil.isEmpty(gsTaskShopEntity.getDistanceString())) {
            holder.tv_distance.setVisibility(View.VISIBLE);
            holder.tv_distance.setText(gsTaskShopEntity.getDistanceString());
        } else {
            holder.tv_distance.setVisibility(View.GONE);
        }
        // Counts and times are joined to their labels as returned, so a null getter result would
        // show the text null after the label.
        holder.tv_shopDeviceNum.setText("门店设备总数：" + gsTaskShopEntity.getDeviceTotalShow());
        holder.tv_shopCreatedTime.setText("门店创建时间：" + gsTaskShopEntity.getCreateTimeShow());
        //设置跟进状态文字粗体
        TextPaint tp_followText = holder.tv_followStatus.getPaint();
        tp_followText.setFakeBoldText(true);
        // Only "0" and "1" restyle the follow badge, using color_ff491c and color_29c1c2 with
        // their backgrounds. An empty value or any other value leaves the text, colour and
        // background from the previous bind.
        if (!CheckUtil.isEmpty(gsTaskShopEntity.getShopStatusShow())) {
            Log.i("shopStatus:" + gsTaskShopEntity.getShopStatusShow());
            if (gsTaskShopEntity.getShopStatusShow().equals("0")) {//0：今日待跟进    1：今日已跟进
                holder.tv_followStatus.setText("今日待跟进");
                holder.tv_followStatus.setTextColor(context.getResources().getColor(R.color.color_ff491c));
                holder.tv_followStatus.setBackgroundResource(R.drawable.bg_ffece8_right_radius_25);
            } else if (gsTaskShopEntity.getShopStatusShow().equals("1")) {
                holder.tv_followStatus.setText("今日已跟进");
                holder.tv_followStatus.setTextColor(context.getResources().getColor(R.color.color_29c1c2));
                holder.tv_followStatus.setBackgroundResource(R.drawable.bg_e9f8f8_right_radius_25);
            }
        }
        holder.tv_unfinishedNum.setText("未完成任务 " + gsTaskShopEntity.getUnCompleteTaskShow());
        holder.tv_finishedNum.setText("已完成任务 " + gsTaskShopEntity.getCompleteTaskShow());
        holder.tv_closedNum.setText("今日已关闭 " + gsTaskShopEntity.getCloseTaskShow());
        holder.tv_lastTaskTime.setText("最近任务时间：" + gsTaskShopEntity.getLastTaskDateShow());
        holder.tv_lastFollowTime.setText("最近跟进时间：" + gsTaskShopEntity.getLastFollowTimeShow());
    }

    //正常状态下的样式
    private void setNormalStyle(ViewHolder holder) {
        // Resets the same nine text views that setCloseTagStyle greys, so a row that was greyed
        // and is rebound as normal loses the grey. Keep both methods covering the same views.
        holder.tv_shopName.setTextColor(context.getResources().getColor(R.color.color_333333));
        holder.tv_shopAddress.setTextColor(context.getResources().getColor(R.color.color_666666));
        holder.tv_shopDeviceNum.setTextColor(context.getResources().getColor(R.color.color_666666));
        holder.tv_shopCreatedTime.setTextColor(context.getResources().getColor(R.color.color_666666));
        holder.tv_unfinishedNum.setTextColor(context.getResources().getColor(R.color.color_333333));
        holder.tv_finishedNum.setTextColor(context.getResources().getColor(R.color.color_333333));
        holder.tv_closedNum.setTextColor(context.getResources().getColor(R.color.color_333333));
        holder.tv_lastTaskTime.setTextColor(context.getResources().getColor(R.color.color_666666));
        holder.tv_lastFollowTime.setTextColor(context.getResources().getColor(R.color.color_666666));
    }

    //任务已结束或已作废状态下的样式
    private void setCloseTagStyle(ViewHolder holder) {
        // tv_followStatus and tv_ka are not touched here, so the follow badge keeps its own
        // colours even on a voided or ended task.
        holder.tv_shopName.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
        holder.tv_shopAddress.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
        holder.tv_shopDeviceNum.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
        holder.tv_shopCreatedTime.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
        holder.tv_unfinishedNum.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
        holder.tv_finishedNum.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
        holder.tv_closedNum.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
        holder.tv_lastTaskTime.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
        holder.tv_lastFollowTime.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. The int cast needs the default tag set during bind,
        // and the entity is read under the key stored for that id. A view with any other id falls
        // through the switch with no action.
        switch (view.getId()) {
            case R.id.ll_shopInfo:
                int position = (int) view.getTag();
                if (null != mShopItemClickListener) {
                    mShopItemClickListener.onItemClick(view, view.getTag(R.id.ll_shopInfo), position);
                }
                break;
            case R.id.ll_task:
                int task_position = (int) view.getTag();
                if (null != mTaskItemClickListener) {
                    mTaskItemClickListener.onItemClick(view, view.getTag(R.id.ll_task), task_position);
                }
                break;
        }
    }

    /**
     * 定义ViewHolder内的布局变量
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The clickable areas; onClick tells them apart by view id.
         */
        public LinearLayout shopLayout, taskLayout, ll_task;//touch layout
        private ImageView iv_taskStatus;  //任务的状态：已作废或已结束
        private TextView tv_shopName, tv_taskInfo, tv_shopAddress, tv_shopDeviceNum, tv_shopCreatedTime, tv_unfinishedNum, tv_finishedNum,
                tv_closedNum, tv_lastTaskTime, tv_lastFollowTime, tv_followStatus, tv_distance, tv_ka;

        /**
         * With isHeader true, no view is looked up and every field stays null; this adapter only
         * passes false.
         */
        public ViewHolder(final View view, boolean isHeader) {
            super(view);

            if (!isHeader) {
                shopLayout = (LinearLayout) view.findViewById(R.id.ll_shopInfo);
                taskLayout = (LinearLayout) view.findViewById(R.id.ll_taskInfo);
                ll_task = (LinearLayout) view.findViewById(R.id.ll_task);
                tv_shopName = (TextView) view.findViewById(R.id.tv_shopName);
                tv_ka = (TextView) view.findViewById(R.id.tv_ka);
                tv_shopAddress = (TextView) view.findViewById(R.id.tv_shopAddress);
                tv_distance = (TextView) view.findViewById(R.id.tv_distance);
                tv_shopDeviceNum = (TextView) view.findViewById(R.id.tv_shopDeviceNum);
                tv_shopCreatedTime = (TextView) view.findViewById(R.id.tv_shopCreatedTime);
                tv_followStatus = (TextView) view.findViewById(R.id.tv_followStatus);
                tv_unfinishedNum = (TextView) view.findViewById(R.id.tv_unfinishedNum);
                tv_finishedNum = (TextView) view.findViewById(R.id.tv_finishedNum);
                tv_closedNum = (TextView) view.findViewById(R.id.tv_closedNum);
                tv_lastTaskTime = (TextView) view.findViewById(R.id.tv_lastTaskTime);
                tv_lastFollowTime = (TextView) view.findViewById(R.id.tv_lastFollowTime);
                iv_taskStatus = (ImageView) view.findViewById(R.id.iv_taskStatus);
                tv_taskInfo = (TextView) view.findViewById(R.id.tv_taskInfo);
            }

        }
    }

    /**
     * Replaces the shop click listener of this instance.
     */
    public void setOnShopItemClickListener(IOnRecyclerViewItemClickListener listener) { //增加监听
        this.mShopItemClickListener = listener;
    }

    /**
     * Passing null turns off ll_task click reporting, because onClick checks for null first.
     */
    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener listener) { //增加监听
        this.mTaskItemClickListener = listener;
    }
}
