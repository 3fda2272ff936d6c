/*
 * Shows a shop-income list in a RecyclerView, one row per GsKAShopInfoListItem. Rows come from the
 * load-more base adapter's item list and bind their text through the item's formatted getters. The
 * adapter itself is the click listener of every row. When a row is bound, its position and item
 * are stored as view tags; onClick reads both back and passes them to the registered item-click
 * listener, if one is set.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsreportdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gsreportdetail.bean.GsKAShopInfoListItem;

public class GSReportShopDetailListAdapter extends GSBaseLoadMoreRecyclerAdapter<GsKAShopInfoListItem, GSReportShopDetailListAdapter.ViewHolder> implements  View.OnClickListener {

    private Context context;
    public static final int TYPE_ITEM = 0;

    /**
     * Returns false for every position, so no row is ever reported as pinned.
     */
    public boolean isPinnedPosition(int position){
        return false;
    }

    public GSReportShopDetailListAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder=null;
        // Only TYPE_ITEM inflates a row; for any other view type, holder stays null and null is
        // returned.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_detail_store_income, parent, false);
            // A single listener, the adapter, is shared by all rows; it tells rows apart only
            // through the tags set in onBindItemViewHolder.
            view.setOnClickListener(this);
            // Passing isHead as false makes the ViewHolder look up all seven text views that
            // initData writes to.
            holder = new ViewHolder(view,false);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(final ViewHolder holder, final int position) {
        try {
            final GsKAShopInfoListItem gsReportStoreIncomeItem = getItem(position);
            // The tags are set before initData, so a row keeps a valid position and item for
            // clicks even if filling its text throws. Any exception here, including one from
            // getItem, is printed, and the row keeps whatever text it showed before.
            holder.itemView.setTag(position);
            holder.itemView.setTag(R.id.item_view, gsReportStoreIncomeItem);
            initData(gsReportStoreIncomeItem,holder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The untyped tag holds the Integer position from onBindItemViewHolder; the keyed
        // R.id.item_view tag holds the bound item.
        int position = (Integer) v.getTag();
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(v, v.getTag(R.id.item_view), position);
        }
    }

    /**
     * Held per adapter instance, and the last setOnItemClickListener
     * call wins.
     */
    private IOnRecyclerViewItemClickListener mItemClickListener;


    public class ViewHolder extends RecyclerView.ViewHolder  {

        public TextView tv_shopName, tv_createTime, tv_totalIncome, tv_totalOrder, tv_unitBoxIncome,tv_unitBoxOrder;
        public TextView tv_lostDeviceNum;


        public ViewHolder(View itemView, boolean isHead) {
            super(itemView);
            if (!isHead) {
                 tv_shopName = itemView.findViewById(R.id.tv_shopName);
                 tv_createTime = itemView.findViewById(R.id.tv_create_time);
                 tv_totalIncome = itemView.findViewById(R.id.tv_month_income);
                 tv_totalOrder = itemView.findViewById(R.id.tv_month_order);
                 tv_unitBoxIncome = itemView.findViewById(R.id.tv_unit_box_income);
                 tv_unitBoxOrder = itemView.findViewById(R.id.tv_unit_box_order);
                 tv_lostDeviceNum = itemView.findViewById(R.id.tv_lose_device_num);
            }
        }
    }

    private void initData(GsKAShopInfoListItem gsReportStoreIncomeItem,ViewHolder holder) {
        // The group name is added in parentheses only when CheckUtil reports it non-empty. For
        // example, shop "A" with group "B" shows "A(B)", and with an empty group it shows "A".
        holder.tv_shopName.setText(gsReportStoreIncomeItem.getShopName()+(CheckUtil.isEmpty(gsReportStoreIncomeItem.getGroupName())?"":"("+gsReportStoreIncomeItem.getGroupName()+")"));
        // The item's createTime defaults to "-", so an unset time shows the label followed by "-".
        holder.tv_createTime.setText("创建时间："+gsReportStoreIncomeItem.getCreateTime());

        // The *Show getters show "-" for empty, unparseable or negative values and "0" for zero.
        holder.tv_totalIncome.setText(gsReportStoreIncomeItem.getTotalIncomeShow());
        holder.tv_totalOrder.setText(gsReportStoreIncomeItem.getTotalOrderShow());

        holder.tv_unitBoxIncome.setText(gsReportStoreIncomeItem.getUnitIncomeShow());
        holder.tv_unitBoxOrder.setText(gsReportStoreIncomeItem.getUnitOrderShow());
        // Unlike the other counts, the lost-device value is shown as stored; it defaults to "-".
        holder.tv_lostDeviceNum.setText(gsReportStoreIncomeItem.getTotalLostDevice());
    }

    /**
     * Passing null turns click delivery off, because onClick checks for null.
     */
    public void setOnItemClickListener(IOnRecyclerViewItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

}
