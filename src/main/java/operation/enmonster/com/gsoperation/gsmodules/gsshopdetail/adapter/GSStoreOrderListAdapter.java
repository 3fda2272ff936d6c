/*
 * Shows store order records in a RecyclerView list built on GSBaseLoadMoreRecyclerAdapter, mixing
 * title rows with order rows. The entity's isTitle flag picks the row type, which also decides
 * which rows are reported as pinned. Both row kinds are bound by the same onBindItemViewHolder and
 * initData path and click through this adapter's onClick, which reads the position and entity tags
 * set while binding. updateUseTimeItem flips whether duration and amount columns are shown and
 * redraws all rows.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSOrderInfoEntity;

public class GSStoreOrderListAdapter extends GSBaseLoadMoreRecyclerAdapter<GSOrderInfoEntity, GSStoreOrderListAdapter.ViewHolder> implements View.OnClickListener  {

    public static final int TYPE_ITEM = 0;
    /**
     * View type for title rows; also the value isPinnedPosition checks for.
     */
    public static final int TYPE_ITEM_TITLE = 8;
    private Context context;
    private IOnRecyclerViewItemClickListener mItemClickListener;
    /**
     * Controls whether duration and amount are shown; changed only through updateUseTimeItem.
     */
    private boolean showTotalTime = true;
    public GSStoreOrderListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The row type comes from each entity's isTitle flag rather than from its position.
     */
    @Override
    public int getItemViewType(int position) {
        GSOrderInfoEntity orderInfoEntity = getItem(position);
        if(orderInfoEntity.isTitle()){
            return TYPE_ITEM_TITLE;
        }else {
            return TYPE_ITEM;
        }
    }

    @Override
    public boolean isPinnedPosition(int position) {
        // Only title rows are reported as pinned; order rows are not.
        return getItemViewType(position) == TYPE_ITEM_TITLE;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // Both row kinds get this adapter as their click listener, so title rows report clicks
        // too.
        if ((viewType == TYPE_ITEM)) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_order, parent, false);
            view.setOnClickListener(this);
            holder = new ViewHolder(view, false);
        }else if (viewType == TYPE_ITEM_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_order_title, parent, false);
            view.setOnClickListener(this);
            // TitleViewHolder is a subclass of ViewHolder, so it fits the holder type
            // onBindItemViewHolder expects.
            holder = new TitleViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        try {
            final GSOrderInfoEntity gsOrderEntity = getItem(position);

            // The untagged position must be an Integer because onClick casts getTag() to int.
            holder.itemView.setTag(position);
            holder.itemView.setTag(R.id.item_view, gsOrderEntity);
            initData(gsOrderEntity, holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onClick(View view) {
        int p = (int) view.getTag();
        int position = p;
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(view, view.getTag(R.id.item_view), position);
        }
    }

    private void initData(final GSOrderInfoEntity gsOrderEntity, ViewHolder holder) {
        // Concatenating with an empty string turns the order id into text, and the same text is
        // what gets copied.
        holder.tv_orderNum.setText("" + gsOrderEntity.getOrderId());
        if (showTotalTime){
            holder.tv_money.setVisibility(View.VISIBLE);
            // When shown, the amount column always reads "-" and does not come from the entity.
            holder.tv_money.setText("-");
            holder.tv_totleTime.setVisibility(View.VISIBLE);
            holder.tv_totleTime.setText(gsOrderEntity.getLastTime());
        }else {
            holder.tv_totleTime.setVisibility(View.GONE);
            holder.tv_money.setVisibility(View.GONE);
        }
        holder.tv_lastOrderDate.setText(gsOrderEntity.getOrderTime());
        holder.tv_orderStatus.setText(gsOrderEntity.getStatus());
        holder.tv_orderNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.copyText(""+gsOrderEntity.getOrderId());
                ToastUtils.showMsg(context, "订单号已复制成功");
            }
        });
    }

    /**
     * Type 5 hides the duration and amount columns and any other type shows them; all rows are
     * rebound to apply the change.
     */
    public void updateUseTimeItem(int type) {
        if (type==5){
            showTotalTime=false;
        }else {
            showTotalTime=true;
        }
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(IOnRecyclerViewItemClickListener listener) {
        mItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_orderNum;
        public TextView tv_totleTime;
        public TextView tv_money;
        public TextView tv_lastOrderDate;
        public TextView tv_orderStatus;


        /**
         * With isHead false the order fields are looked up; TitleViewHolder also passes false, so
         * title rows look up the same ids.
         */
        public ViewHolder(View view, boolean isHead) {
            super(view);
            if (!isHead) {


                tv_orderNum = (TextView) view.findViewById(R.id.tv_orderNum);
                tv_totleTime = (TextView) view.findViewById(R.id.tv_totleTime);
                tv_lastOrderDate = (TextView) view.findViewById(R.id.tv_lastOrderDate);

                tv_money = (TextView) view.findViewById(R.id.tv_money);

                tv_orderStatus = (TextView) view.findViewById(R.id.tv_orderStatus);

            }
        }
    }


    /**
     * Adds the title time text view on top of the order fields looked up by the parent
     * constructor.
     */
    public class TitleViewHolder extends ViewHolder{
        public TextView tv_orderTimeTitle;
        public TitleViewHolder(View itemView) {
            super(itemView,false);
            tv_orderTimeTitle = (TextView) itemView.findViewById(R.id.tv_titleTime);
        }
    }
}
