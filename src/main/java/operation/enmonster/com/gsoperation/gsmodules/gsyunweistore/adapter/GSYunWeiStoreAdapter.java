/*
 * Backs a store list RecyclerView that mixes a title row, which carries the sort control, with
 * plain store rows showing a name and an offline-device total. getItemViewType flags entries whose
 * isTitle is set, and onCreateItemViewHolder inflates the matching layout. onBindItemViewHolder
 * then either sets up the sort control from gsSelectMidType or fills the text views and tags the
 * row for onClick. Store-row taps go to the item-click listener with the bound entity and
 * position, while sort taps in the title row go to the IOnDaiYunWeiMiddleSelectListener given to
 * the constructor. gsSelectMidType is the reference the caller passes in, so changes the caller
 * makes to that object show on the next rebind.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsyunweistore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnDaiYunWeiMiddleSelectListener;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.widget.ListDaiyunweiMiddleSelectLay;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectMidType;
import operation.enmonster.com.gsoperation.gsmodules.gsusestore.bean.GSshopEntity;

public class GSYunWeiStoreAdapter extends GSBaseLoadMoreRecyclerAdapter<GSshopEntity, GSYunWeiStoreAdapter.ViewHolder> implements View.OnClickListener {
    public static final int TYPE_HEADER = 0x06;
    public static final int ITEM_VIEW_TYPE_TITLE = 0x08;
    public static final int TYPE_ITEM = 0x00;

    private Context context;

    /**
     * Each instance of this adapter holds its own listener. setOnItemClickListener replaces it
     * for this instance only.
     */
    private IOnRecyclerViewItemClickListener mItemClickListener;
    private IOnDaiYunWeiMiddleSelectListener onMiddleSelectListener;

    @Override
    public int getItemViewType(int position) {
        // The bounds check keeps getItem from being called for positions outside the list; those
        // positions, and entries without isTitle, fall back to the base class's view type.
        if (position >= 0 && position < getList().size()) {
            if (getItem(position).isTitle) {
                return ITEM_VIEW_TYPE_TITLE;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public boolean isPinnedPosition(int viewType) {
        return false;
    }

    public GSYunWeiStoreAdapter(Context context, IOnDaiYunWeiMiddleSelectListener onMiddleSelectListener, GSSelectMidType selectMidType) {
        this.context = context;
        this.onMiddleSelectListener = onMiddleSelectListener;
        this.gsSelectMidType = selectMidType;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, final int viewType) {
        ViewHolder viewHolder = null;
        View view = null;
        // Only store rows get this adapter as click listener, so taps on the title row never reach
        // onClick, and the tags it reads are never needed there.
        if (viewType == ITEM_VIEW_TYPE_TITLE) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_daiyunwei_middle_select, parent, false);
            viewHolder = new TitleViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_offline2g, parent, false);
            view.setOnClickListener(this);
            viewHolder = new ViewHolder(view, false);
        }
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        try {
            if (holder instanceof TitleViewHolder) {
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                initMidSelectType(titleViewHolder.listMiddleSelectLay);
            } else {
                GSshopEntity obj = getItem(position);
                // The position tag and the entity stored under R.id.item_view are what onClick
                // reads back. They are set on every bind because a recycled view still carries the
                // tags of its previous row.
                holder.itemView.setTag(position);
                holder.itemView.setTag(R.id.item_view, obj);
                initData(obj, holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the new sort state and redraws every row, so the title row rebinds its control with
     * it; initMidSelectType also resets orderNumId from this state.
     */
    public void updateTitleSelectData(GSSelectMidType gsSelectMidType) {
        this.gsSelectMidType = gsSelectMidType;
        notifyDataSetChanged();
    }

    public void onClick(View v) {
        // The unboxing cast relies on onBindItemViewHolder having set an Integer position tag on
        // this view.
        int position = (int) v.getTag();
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(v, v.getTag(R.id.item_view), position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_shopName, tv_orderData;

        public ViewHolder(View itemView, boolean isHead) {
            super(itemView);
            // Title rows pass true and leave the text views null; initData is only reached for
            // holders that are not TitleViewHolder.
            if (!isHead) {
                tv_shopName = (TextView) itemView.findViewById(R.id.tv_shopName);
                tv_orderData = (TextView) itemView.findViewById(R.id.tv_orderData);
            }
        }
    }

    public class TitleViewHolder extends ViewHolder {

        public ListDaiyunweiMiddleSelectLay listMiddleSelectLay;

        public TitleViewHolder(View itemView) {
            super(itemView, true);
            listMiddleSelectLay = (ListDaiyunweiMiddleSelectLay) itemView.findViewById(R.id.listDaiyunweiSelectLay);
        }
    }


    private void initData(GSshopEntity entity, ViewHolder holder) {
        holder.tv_shopName.setText(entity.getShopNameShow());
        holder.tv_orderData.setText(entity.getOfflineDeviceTotalShow());
    }

    public void setOnItemClickListener(IOnRecyclerViewItemClickListener l) {
        mItemClickListener = l;
    }

    /**
     * 二级列表排序类型选择
     */
    private int orderNumId = 1;
    private GSSelectMidType gsSelectMidType;

    private void initMidSelectType(final ListDaiyunweiMiddleSelectLay listMiddleSelectLay) {
        listMiddleSelectLay.setTypeData("门店名");
        listMiddleSelectLay.initSelectType(gsSelectMidType);
        // Resyncing the tap counter from the shared state makes each rebind restart the toggle
        // from the last applied sort. For example, a stored value of 2 makes the next tap send
        // true.
        orderNumId = gsSelectMidType.getDaiYunWeiNum();
        listMiddleSelectLay.setOnClickOrderNumListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectType = 1;
                // The counter's parity picks the direction. Starting from 1, a tap sends false and
                // selects type 2, which raises the counter to 2; the next tap sends true and
                // selects type 1.
                boolean UpDown = orderNumId % 2 == 0 ? true : false;
                if (GSYunWeiStoreAdapter.this.onMiddleSelectListener != null) {
                    GSYunWeiStoreAdapter.this.onMiddleSelectListener.onSelectDaiYunWei(UpDown);
                }
                selectType = !UpDown ? 2 : 1;
                listMiddleSelectLay.selectDaiYunWei(selectType);
                orderNumId++;
            }
        });
    }
}
