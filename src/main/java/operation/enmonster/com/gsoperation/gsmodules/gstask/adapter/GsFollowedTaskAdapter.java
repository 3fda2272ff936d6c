/*
 * Fills follow-up history rows: each GsFollowedTaskEntity from the load-more base adapter is bound
 * into an activity_followed_task_item row. The row shows type, distance, schedule, time and
 * follow-up text. These rows have no click handling. The follow-up text gets a two-colour span
 * from setTextColor.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsFollowedTaskEntity;

public class GsFollowedTaskAdapter extends GSBaseLoadMoreRecyclerAdapter<GsFollowedTaskEntity, GsFollowedTaskAdapter.ViewHolder> {
    private Context context;
    /**
     * This is the only view type inflated; for any other type onCreateItemViewHolder returns null.
     */
    private final static int TYPE_ITEM = 0;

    public GsFollowedTaskAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            // Inflates with the context given to the constructor rather than the parent's context.
            View view = LayoutInflater.from(context).inflate(R.layout.activity_followed_task_item, parent, false);
            holder = new ViewHolder(view, false);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        // No exception is caught here, so a failure in getItem or initData propagates to the
        // RecyclerView.
        GsFollowedTaskEntity gsFollowedTaskEntity = getItem(position);
        initData(gsFollowedTaskEntity, holder);
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    private void initData(GsFollowedTaskEntity gsOperationEntity, ViewHolder holder) {
        holder.tv_followdType.setText("跟进类型：" + gsOperationEntity.getFollowTypeDesc());
        // An empty distance hides the view. A non-empty one sets it visible again, in case a
        // reused row had hidden it.
        if (!CheckUtil.isEmpty(gsOperationEntity.getDistaceStrShow())) {
            holder.tv_distance.setVisibility(View.VISIBLE);
            holder.tv_distance.setText(gsOperationEntity.getDistaceStrShow());
        } else {
            holder.tv_distance.setVisibility(View.GONE);
        }
        holder.tv_scheduleDesc.setText("预计任务完成进度：" + gsOperationEntity.getTaskScheduleTypeDesc());
        holder.tv_followedTime.setText(gsOperationEntity.getGmtCreate());
        // When the follow-up text is empty the view is cleared, so a recycled row does not keep the
        // previous record's content.
        if (!CheckUtil.isEmpty(gsOperationEntity.getFollowInfo()) && gsOperationEntity.getFollowInfo().length() > 0) {
            // The label prefix is exactly five characters, which the fixed 0 to 5 span in
            // setTextColor relies on.
            String followStr = "跟进内容：" + gsOperationEntity.getFollowInfo();
            setTextColor(holder.tv_followedInfo, followStr);
        } else {
            holder.tv_followedInfo.setText("");
        }


    }

    /**
     * Colours the first five characters #333333 and the rest #666666. For example, the prefix plus
     * "ok" is seven characters, giving spans 0 to 5 and 5 to 7. The text must be at least five
     * characters long, since setSpan rejects an end beyond the text length.
     */
    private void setTextColor(TextView textView, String text) {
        Spannable span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 5, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);

    }

    /**
     * 定义ViewHolder内的布局变量
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * These are filled only when isHeader is false, which is the only value this adapter
         * passes.
         */
        public TextView tv_followdType, tv_distance, tv_scheduleDesc, tv_followedTime, tv_followedInfo;

        public ViewHolder(View view, boolean isHeader) {
            super(view);
            if (!isHeader) {
                tv_followdType = (TextView) view.findViewById(R.id.tv_followdType);
                tv_distance = (TextView) view.findViewById(R.id.tv_distance);
                tv_scheduleDesc = (TextView) view.findViewById(R.id.tv_scheduleDesc);
                tv_followedTime = (TextView) view.findViewById(R.id.tv_followedTime);
                tv_followedInfo = (TextView) view.findViewById(R.id.tv_followedInfo);
            }

        }
    }

}
