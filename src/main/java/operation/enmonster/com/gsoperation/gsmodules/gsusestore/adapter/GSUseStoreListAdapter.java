/*
 * Feeds a RecyclerView list of per-store order and income figures: a totals header at position 0,
 * a sort-selector title row for each entity flagged isTitle, and ordinary store rows for the rest.
 * Row kinds are chosen in getItemViewType, inflated in onCreateItemViewHolder and filled in
 * onBindItemViewHolder. Store-row clicks reach the listener from setOnItemClickListener with the
 * position and entity stored as view tags. On the title row, each of four sort buttons flips a
 * parity counter seeded from gsSelectMidType, reports the resulting direction to the
 * IOnMiddleSelectListener and marks the widget. updateTitleSelectData swaps in new sort state and
 * redraws.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsusestore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnMiddleSelectListener;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.widget.ListMiddleSelectLay;
import operation.enmonster.com.gsoperation.gscommon.widget.TopTotlaDataLay;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectMidType;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSMainAllDataEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsusestore.bean.GSshopEntity;

public class GSUseStoreListAdapter extends GSBaseLoadMoreRecyclerAdapter<GSshopEntity, GSUseStoreListAdapter.ViewHolder>
        implements View.OnClickListener {

    private Context context;

    /**
     * Row kinds that onCreateItemViewHolder branches on; each id must differ from the others.
     */
    public static final int TYPE_HEADER = 6;
    public static final int TYPE_ITEM = 0;

    /**
     * Each instance of this adapter holds its own click listener, set by setOnItemClickListener.
     */
    private IOnRecyclerViewItemClickListener mItemClickListener;
    public static final int ITEM_VIEW_TYPE_TITLE = 8;
    private IOnMiddleSelectListener onMiddleSelectListener;
    /**
     * One parity counter per sort button: even means the next click reports true, odd means false.
     * initMidSelectType overwrites all four from gsSelectMidType on every title-row bind.
     */
    private int orderNumId = 1;
    private int shouyiId = 0;
    private int singleBoxOrder = 0;
    private int singleBoxShouyi = 0;
    private GSSelectMidType gsSelectMidType;



    @Override
    public int getItemViewType(int position) {
        // Position 0 yields headerNumber -1 and is always the header; position 2, for example,
        // falls through to the title check.
        int headerNumber = position - 1;
        if (headerNumber == -1) {
            return TYPE_HEADER;
        } else if (position >= 0 && position < getList().size()) {
            GSshopEntity object = getItem(position);
            if (object.isTitle)
                return ITEM_VIEW_TYPE_TITLE;
        }

        return super.getItemViewType(position);
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }


    /**
     * gsSelectMidType is read on every title-row bind and can later be replaced through
     * updateTitleSelectData; if it is null, binding the title row throws inside the caught block
     * and the sort buttons get no listeners.
     */
    public GSUseStoreListAdapter(Context context, IOnMiddleSelectListener onMiddleSelectListener, GSSelectMidType gsSelectMidType) {
        setAddViewCount(1);
        this.context = context;
        this.onMiddleSelectListener = onMiddleSelectListener;
        this.gsSelectMidType = gsSelectMidType;

    }

    @Override
    public ViewHolder onCreateItemViewHolder(final ViewGroup parent, final int viewType) {
        ViewHolder viewHolder = null;
        View view = null;


        // Only store rows are clickable through this adapter; headHolder also keeps the header
        // holder that setHeaderData writes through.
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_totle_layout, parent, false);
            headHolder = new HeadViewHolder(view);
            viewHolder = headHolder;

        } else if (viewType == ITEM_VIEW_TYPE_TITLE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_middle_select, parent, false);
            viewHolder = new TitleViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_income, parent, false);
            view.setOnClickListener(this);
            viewHolder = new ViewHolder(view, false);
        }

        return viewHolder;

    }

    @Override
    public void onBindItemViewHolder(ViewHolder viewholder, final int position) {
        try {
            // The subclass holders are tested before the plain case because they are also
            // ViewHolder instances. headHolder is reassigned before setHeaderData, since that
            // method targets the field and not its own instance.
            if (viewholder instanceof HeadViewHolder) {
                headHolder = (HeadViewHolder) viewholder;
                // Header totals are carried by the entity at position 0, so an empty list leaves
                // the header unfilled.
                if (getList() != null && getList().size() > 0)
                    headHolder.setHeaderData(getList().get(position).getGsMainAllDataEntity());
            } else if (viewholder instanceof TitleViewHolder) {
                TitleViewHolder titleViewHolder = (TitleViewHolder) viewholder;
                initMidSelectType(titleViewHolder.listMiddleSelectLay);

            } else {
                GSshopEntity gsOrderEntity = getItem(position);
                // These two tags are the only way onClick learns the row's position and entity.
                viewholder.itemView.setTag(position);
                viewholder.itemView.setTag(R.id.item_view, gsOrderEntity);
                initData(gsOrderEntity, viewholder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Replaces the sort state and rebinds every row; the title row then re-reads all four counters
     * from the new object, which is how outside code resets the sort directions.
     */
    public void updateTitleSelectData(GSSelectMidType gsSelectMidType1){
        gsSelectMidType=gsSelectMidType1;
        notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // The position comes from the Integer tag set at bind time, not from the holder, and is
        // passed to the item listener with the entity tag if a listener is set.
        int position = ((Integer) v.getTag()).intValue();

        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(v, v.getTag(R.id.item_view), position);
        }
    }

    private void initData(GSshopEntity gsOrderEntity, ViewHolder viewholder) {
        viewholder.tv_shopName.setText(gsOrderEntity.getShopNameShow());
        // Group name has its own TextView in this layout.
        viewholder.tv_shop_group.setText(gsOrderEntity.getGroupNameShow());
        viewholder.tv_device_num.setText(gsOrderEntity.getDeviceCountShow());
        viewholder.tv_orderData.setText(gsOrderEntity.getOrderCountShow());
        viewholder.tv_shouyiData.setText(gsOrderEntity.getIncomeSumShow());
        viewholder.tv_singleBoxOrderData.setText(gsOrderEntity.getUnitOrderCountShow());
        viewholder.tv_singleBoxShouyiData.setText(gsOrderEntity.getUnitIncomeSumShow());
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        public TextView tv_shopName;
        public TextView tv_shop_group;
        public TextView tv_device_num;
        public TextView tv_orderData;
        public TextView tv_shouyiData;
        public TextView tv_singleBoxOrderData;
        public TextView tv_singleBoxShouyiData;

        /**
         * Title and header holders pass isTitle true and skip every lookup, so their TextView
         * fields stay null.
         */
        public ViewHolder(View itemView, boolean isTitle) {
            super(itemView);
            if (!isTitle) {

                tv_shopName = (TextView) itemView.findViewById(R.id.tv_shopName);
                tv_shop_group = (TextView) itemView.findViewById(R.id.tv_shop_group);
                tv_device_num = (TextView) itemView.findViewById(R.id.tv_device_num);
                tv_orderData = (TextView) itemView.findViewById(R.id.tv_orderData);
                tv_shouyiData = (TextView) itemView.findViewById(R.id.tv_shouyiData);
                tv_singleBoxOrderData = (TextView) itemView.findViewById(R.id.tv_singleBoxOrderData);
                tv_singleBoxShouyiData = (TextView) itemView.findViewById(R.id.tv_singleBoxShouyiData);
            }
        }

    }


    public class TitleViewHolder extends ViewHolder {
        public ListMiddleSelectLay listMiddleSelectLay;

        public TitleViewHolder(View itemView) {
            super(itemView, true);
            listMiddleSelectLay = (ListMiddleSelectLay) itemView.findViewById(R.id.listMidSelectLay);
        }

    }


    public class HeadViewHolder extends ViewHolder {

        public TopTotlaDataLay topTotlaDataLay;

        public HeadViewHolder(View itemView) {
            super(itemView, true);

            topTotlaDataLay = (TopTotlaDataLay) itemView.findViewById(R.id.topTotleDataLay);
            // Applied once when the header view is created rather than on each bind.
            topTotlaDataLay.setViewBg(1);


        }

        public void setHeaderData(GSMainAllDataEntity gsMainAllDataEntity) {

            headHolder.topTotlaDataLay.setData(gsMainAllDataEntity);

        }
    }

    public HeadViewHolder headHolder;

    public void setOnItemClickListener(IOnRecyclerViewItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * 顶部订单排序
     *
     * @param listMiddleSelectLay
     */
    private void initMidSelectType(final ListMiddleSelectLay listMiddleSelectLay) {

        listMiddleSelectLay.setTypeData("门店名");
        listMiddleSelectLay.initSelectType(gsSelectMidType);


        //订单数排序
        orderNumId = gsSelectMidType.getOrderNumUpDown();
        // Each click derives the direction from the counter's parity, reports it, marks the button
        // with 1 for true or 2 for false, then advances the counter. Example: orderNumId 2 reports
        // true and shows 1; it becomes 3, so the next click reports false and shows 2.
        listMiddleSelectLay.setOnClickOrderNumListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean UpDown = orderNumId % 2 == 0;
                if (onMiddleSelectListener != null)
                    onMiddleSelectListener.onSelectOrderNum(UpDown);

                // Marking the button here keeps the widget in step with the reported direction
                // without waiting for a rebind.
                listMiddleSelectLay.selectOrderNum(UpDown ? 1 : 2);

                orderNumId++;

            }
        });

        //收益额排序
        shouyiId = gsSelectMidType.getShouYiUpDown();
        listMiddleSelectLay.setOnClickShouyiListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same parity scheme as the order-count button: shouyiId 0 reports true and
                // becomes 1, so the following click reports false.
                boolean UpDown = shouyiId % 2 == 0;
                if (onMiddleSelectListener != null)
                    onMiddleSelectListener.onSelectShouyi(UpDown);

                listMiddleSelectLay.selectShouyi(UpDown ? 1 : 2);

                shouyiId++;


            }
        });

        //单台订单数排序
        singleBoxOrder = gsSelectMidType.getSingleBoxOrderUpDown();
        listMiddleSelectLay.setOnClickOSingleBoxOrderListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is read before incrementing, so the reported direction and the
                // marked state 1 or 2 always match each other.
                boolean UpDown = singleBoxOrder % 2 == 0;
                if (onMiddleSelectListener != null)
                    onMiddleSelectListener.onSelectSingleBoxOrder(UpDown);

                listMiddleSelectLay.selectSingleBoxOrder(UpDown ? 1 : 2);

                singleBoxOrder++;


            }
        });

        //单台收益额排序
        singleBoxShouyi = gsSelectMidType.getSingleBoxShouyiUpDown();
        listMiddleSelectLay.setOnClickSingleBoxShouyiListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reported to the select listener first, then shown on the widget, then the
                // counter advances for the next click.
                boolean UpDown = singleBoxShouyi % 2 == 0;
                if (onMiddleSelectListener != null)
                    onMiddleSelectListener.onSelectSingleBoxShouyi(UpDown);

                listMiddleSelectLay.selectSingleBoxShouyi(UpDown ? 1 : 2);
                singleBoxShouyi++;

            }
        });

    }


}
