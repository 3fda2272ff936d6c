/*
 * RecyclerView adapter for the box order list, built on a load-more base adapter; its constructor
 * passes 1 to setAddViewCount. getItemViewType gives position 0 a header that shows the shop count
 * and gives entries flagged isTitle a middle title layout. Other positions use the base class's
 * type, and only type 0 is inflated as a clickable order row. Binding stores each order row's
 * position and entity as view tags. onClick reads these tags back and passes them to the
 * registered listener.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsboxorderdetaillist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsboxorderdetaillist.bean.GSBoxOrderEntity;

public class GSBoxOrderListAdapter extends GSBaseLoadMoreRecyclerAdapter<GSBoxOrderEntity, GSBoxOrderListAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * The header and title types pick their own layouts in onCreateItemViewHolder; only TYPE_ITEM
     * rows get the click listener.
     */
    private static final int TYPE_HEADER = 6;
    private static final int TYPE_ITEM = 0;
    private static final int ITEM_VIEW_TYPE_TITLE = 8;
    private Context context;

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives item -1 and so is always the header, whatever the list holds; any other
        // position inside the list size is a title row when its entity has isTitle set.
        int item = position - 1;
        if (item == -1) {
            return TYPE_HEADER;
        } else if (position >= 0 && position < getList().size()) {
            GSBoxOrderEntity gsBoxOrderEntity = getItem(position);
            if (gsBoxOrderEntity.isTitle) {
                return ITEM_VIEW_TYPE_TITLE;
            }
        }

        return super.getItemViewType(position);
    }

    public GSBoxOrderListAdapter(Context context) {
        setAddViewCount(1);
        this.context = context;
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh;
        View v;
        if (viewType == TYPE_HEADER) {
            v = LayoutInflater.from(context).inflate(R.layout.item_box_order_detail_title, parent, false);
            vh = new HeaderViewHolder(v);
        } else if (viewType == ITEM_VIEW_TYPE_TITLE) {
            v = LayoutInflater.from(context).inflate(R.layout.item_box_order_detail_middle, parent, false);
            vh = new MiddleViewHolder(v);
        } else if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(context).inflate(R.layout.item_box_order_detail, parent, false);
            v.setOnClickListener(this);
            vh = new ViewHolder(v, false);
        } else {
            vh = null;
        }
        return vh;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // The header shows the latest value passed to setShopNum.
            headerViewHolder.setheaderData(shopNum);
        } else if (holder instanceof MiddleViewHolder) {
            // The title row has fixed content, so nothing is bound to it.
            MiddleViewHolder holder1 = (MiddleViewHolder)holder;
        } else {
            GSBoxOrderEntity gsBoxOrderEntity = getItem(position);
            // The plain tag holds the position and the R.id.item_view tag holds the entity;
            // onClick depends on both.
            holder.itemView.setTag(position);
            holder.itemView.setTag(R.id.item_view, gsBoxOrderEntity);
            initData(gsBoxOrderEntity, holder);
        }
    }

    /**
     * Stays "0" until the activity sets the total count from a response.
     */
    private String shopNum = "0";

    private void initData(GSBoxOrderEntity gsBoxOrderEntity, ViewHolder holder) {
        holder.tv_shopName.setText(gsBoxOrderEntity.getShopName());
        holder.tv_boxNum.setText(gsBoxOrderEntity.getTotalDevice() + "");
        holder.tv_orderNum.setText(gsBoxOrderEntity.getTotalOrder()+ "");
        holder.tv_shouyi.setText(gsBoxOrderEntity.getTotalIncome()+ "");


    }

    public void setShopNum(String shopNum) {
        this.shopNum = shopNum;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_shopName,tv_boxNum,tv_orderNum,tv_shouyi;

        public ViewHolder(View view, boolean isHead) {
            super(view);
            // Header and title layouts pass true, so the order-row TextViews are not looked up and
            // stay null for them.
            if (!isHead) {
                tv_shopName = (TextView) view.findViewById(R.id.tv_shop_name);
                tv_boxNum = (TextView) view.findViewById(R.id.tv_boxnum);
                tv_orderNum = (TextView) view.findViewById(R.id.tv_order);
                tv_shouyi = (TextView) view.findViewById(R.id.tv_shouyi);
            }

        }
    }

    public class MiddleViewHolder extends ViewHolder {

        public MiddleViewHolder(View view) {
            super(view, true);
        }

    }

    public class HeaderViewHolder extends ViewHolder {
        private TextView tv_shop;

        public HeaderViewHolder(View view) {
            super(view, true);
            tv_shop = (TextView) view.findViewById(R.id.tv_shopnum);
        }

        public void setheaderData(String num) {
            tv_shop.setVisibility(View.VISIBLE);
            // The header text is a fixed label followed by the count string.
            tv_shop.setText("门店总数:" + num);
        }
    }

    @Override
    public void onClick(View v) {
        // Casts the tag set in onBindItemViewHolder back to the row position.
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, v.getTag(R.id.item_view), position);
        }
    }

    /**
     * The click is dropped quietly while no listener is registered.
     */
    private onItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The object argument is the GSBoxOrderEntity stored under the R.id.item_view tag.
     */
    public interface onItemClickListener {
        void onItemClick(View view, Object object, int position);
    }
}
