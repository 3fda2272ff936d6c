/*
 * Turns cable operation records into rows of a paged RecyclerView list. Each row's views are
 * looked up once in ViewHolder, then getItem supplies the entity for a position and initData
 * copies it into those views. Title and time are always set, the operator and reason lines are
 * shown only when their text is non-empty, and the circle marker's background is chosen from the
 * operation type code.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsoperationhistory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gsoperationhistory.bean.GSCableOperationEntity;

public class GSCableOperationAdapter extends GSBaseLoadMoreRecyclerAdapter<GSCableOperationEntity, GSCableOperationAdapter.ViewHolder> {
    /**
     * Used only to obtain the LayoutInflater when rows are created.
     */
    private Context context;
    private static final int TYPE_ITEM = 0;

    public GSCableOperationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // TYPE_ITEM is the only view type this method inflates, and for any other viewType it
        // returns a null holder.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_operation_history_item, parent, false);
            // Passing false makes ViewHolder look up every row view that initData writes to.
            holder = new ViewHolder(view, false);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        // The entity comes from the base adapter's data at this position and is bound right away,
        // so each rebind overwrites a recycled row.
        GSCableOperationEntity gsOperationEntity = getItem(position);
        initData(gsOperationEntity, holder);
    }

    @Override
    public boolean isPinnedPosition(int position) {
        // No row in this list is pinned.
        return false;
    }

    private void initData(GSCableOperationEntity gsOperationEntity, ViewHolder holder) {
        holder.tv_operationTitle.setText(gsOperationEntity.getOperation());
        // Both branches set visibility, so a recycled row that hid this line for one record shows
        // it again for the next; GONE collapses the space instead of leaving a gap.
        if (!CheckUtil.isEmpty(gsOperationEntity.getOperator())) {
            holder.tv_operationPerson.setVisibility(View.VISIBLE);
            holder.tv_operationPerson.setText("操作人:" + gsOperationEntity.getOperator());
        } else {
            holder.tv_operationPerson.setVisibility(View.GONE);
        }
        if (!CheckUtil.isEmpty(gsOperationEntity.getMessage())) {
            holder.tv_operationReason.setVisibility(View.VISIBLE);
            holder.tv_operationReason.setText("原因: " + gsOperationEntity.getMessage());
        } else {
            holder.tv_operationReason.setVisibility(View.GONE);
        }
        holder.tv_operationTime.setText(gsOperationEntity.getOperateTime());
        // Codes "1" and "3" share one drawable; for any code outside 0–3, the marker keeps
        // whatever background the recycled row last had.
        if (gsOperationEntity.getOperationType().equals("0")) {
            holder.tv_operationCircle.setBackgroundResource(R.drawable.bg_ff491c_circle);
        } else if (gsOperationEntity.getOperationType().equals("1") || gsOperationEntity.getOperationType().equals("3")) {
            holder.tv_operationCircle.setBackgroundResource(R.drawable.bg_29c1c2_circle);
        } else if (gsOperationEntity.getOperationType().equals("2")) {
            holder.tv_operationCircle.setBackgroundResource(R.drawable.bg_ffae00_circle);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_operationTitle;
        public TextView tv_operationTime;
        public TextView tv_operationReason;
        public TextView tv_operationCircle;
        public TextView tv_operationPerson;

        /**
         * When isHead is true, no views are looked up and every field stays null; this adapter
         * only passes false.
         */
        public ViewHolder(View view, boolean isHead) {
            super(view);
            if (!isHead) {
                tv_operationTitle = (TextView) view.findViewById(R.id.tv_operationName);
                tv_operationTime = (TextView) view.findViewById(R.id.tv_operationTime);
                tv_operationReason = (TextView) view.findViewById(R.id.tv_operationReason);
                tv_operationCircle = (TextView) view.findViewById(R.id.tv_circle);
                tv_operationPerson = (TextView) view.findViewById(R.id.tv_operationPerson);
            }
        }
    }
}
