/*
 * Feeds a RecyclerView list of per-store box statistics: a summary header at position 0, a
 * sort-selector title row wherever an entity has isTitle set, and plain store rows for everything
 * else. getItemViewType picks the row kind, onCreateItemViewHolder inflates the matching holder
 * and onBindItemViewHolder fills it. Clicks on store rows reach the listener given to
 * setOnItemClickListener, with the row's position and entity read back from view tags set during
 * binding. Sort clicks on the title row flip per-column parity counters seeded from the
 * GSSelectMidType given at construction, and are forwarded to the OnSelectTypeListener given
 * there.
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
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.widget.GuijiTopTotlaDataLay;
import operation.enmonster.com.gsoperation.gscommon.widget.ListBoxOrderMiddleSelectLay;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectMidType;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSMainAllDataEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsusestore.bean.GSguiShopEntity;

public class GSBoxUseStoreListAdapter extends GSBaseLoadMoreRecyclerAdapter<GSguiShopEntity, GSBoxUseStoreListAdapter.ViewHolder>
        implements View.OnClickListener {

    private Context context;

    /**
     * View-type ids that onCreateItemViewHolder branches on; TYPE_HEADER and ITEM_VIEW_TYPE_TITLE
     * must stay distinct from each other and from TYPE_ITEM.
     */
    public static final int TYPE_HEADER = 6;
    public static final int TYPE_ITEM = 0;

    /**
     * Each instance of this adapter keeps its own click listener, set by setOnItemClickListener.
     */
    private IOnRecyclerViewItemClickListener mItemClickListener;
    public static final int ITEM_VIEW_TYPE_TITLE = 8;
    private ListBoxOrderMiddleSelectLay.OnSelectTypeListener onSelectTypeListener;
    /**
     * Parity counters for the four sort columns: an even value makes the next click report true,
     * an odd value false. initMidSelectType overwrites them from gsSelectMidType each time the
     * title row binds, so these initial values only last until then.
     */
    private int orderNumId = 1;
    private int shouyiId = 0;
    private int singleBoxOrder = 0;
    private int singleBoxShouyi = 0;
    private GSSelectMidType gsSelectMidType;



    @Override
    public int getItemViewType(int position) {
        // Position 0 gives headerNumber -1 and so always the header type; for example position 3
        // skips this branch and goes on to the title check.
        int headerNumber = position - 1;
        if (headerNumber == -1) {
            return TYPE_HEADER;
        } else if (position >= 0 && position < getList().size()) {
            GSguiShopEntity object = getItem(position);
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
     * Both the listener and gsSelectMidType are kept for every later title-row bind. A null
     * gsSelectMidType would make initMidSelectType throw inside the caught block in
     * onBindItemViewHolder and leave the title row unconfigured.
     */
    public GSBoxUseStoreListAdapter(Context context, ListBoxOrderMiddleSelectLay.OnSelectTypeListener onSelectTypeListener, GSSelectMidType gsSelectMidType) {
        setAddViewCount(1);
        this.context = context;
        this.onSelectTypeListener = onSelectTypeListener;
        this.gsSelectMidType = gsSelectMidType;

    }

    @Override
    public ViewHolder onCreateItemViewHolder(final ViewGroup parent, final int viewType) {
        ViewHolder viewHolder = null;
        View view = null;


        // Only store rows get this adapter as their click listener; header and title rows have
        // none. The header holder is also kept in headHolder.
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guiji_totle_layout, parent, false);
            headHolder = new HeadViewHolder(view);
            viewHolder = headHolder;

        } else if (viewType == ITEM_VIEW_TYPE_TITLE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_middle_box_select, parent, false);
            viewHolder = new TitleViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guiji_usestore, parent, false);
            view.setOnClickListener(this);
            viewHolder = new ViewHolder(view, false);
        }

        return viewHolder;

    }

    @Override
    public void onBindItemViewHolder(ViewHolder viewholder, final int position) {
        try {
            // HeadViewHolder and TitleViewHolder both extend ViewHolder, so they must be tested
            // before the plain case. headHolder is reassigned here because setHeaderData writes
            // through that field, not through the holder it is called on.
            if (viewholder instanceof HeadViewHolder) {
                headHolder = (HeadViewHolder) viewholder;
                // The header's totals come from the entity at the bound position (position 0), so
                // the header stays unfilled while the list is empty.
                if (getList() != null && getList().size() > 0)
                    headHolder.setHeaderData(getList().get(position).getGsMainAllDataEntity());
            } else if (viewholder instanceof TitleViewHolder) {
                TitleViewHolder titleViewHolder = (TitleViewHolder) viewholder;
                initMidSelectType(titleViewHolder.listMiddleSelectLay);

            } else {
                // The Integer tag holds the adapter position at bind time and the R.id.item_view
                // tag the entity; onClick reads both back.
                GSguiShopEntity gsOrderEntity = getItem(position);
                viewholder.itemView.setTag(position);
                viewholder.itemView.setTag(R.id.item_view, gsOrderEntity);
                initData(gsOrderEntity, viewholder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        // Reads back the position and entity tags written when this store row was bound, and
        // passes both to the item listener if one is set.
        int position = ((Integer) v.getTag()).intValue();

        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(v, v.getTag(R.id.item_view), position);
        }
    }

    private void initData(GSguiShopEntity gsOrderEntity, ViewHolder viewholder) {
        // Store name and group name share one TextView, joined by a space; tv_shop_group is never
        // written by this adapter.
        viewholder.tv_shopName.setText(gsOrderEntity.getShopNameShow() + " " + gsOrderEntity.getBdGroupNameShow());
        viewholder.tv_device_num.setText(gsOrderEntity.getTotleDeviceShow());
        viewholder.tv_orderData.setText(gsOrderEntity.getTotleDeviceOrderShow());
        viewholder.tv_shouyiData.setText(gsOrderEntity.getTotalDeviceIncomeShow());
        viewholder.tv_singleBoxOrderData.setText(gsOrderEntity.getUnitDeviceOrderShow());
        viewholder.tv_singleBoxShouyiData.setText(gsOrderEntity.getUnitDeviceIncomeShow());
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
         * With isTitle true no TextView is looked up, so header and title holders keep every field
         * null and must never reach initData.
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
        public ListBoxOrderMiddleSelectLay listMiddleSelectLay;

        public TitleViewHolder(View itemView) {
            super(itemView, true);
            listMiddleSelectLay = (ListBoxOrderMiddleSelectLay) itemView.findViewById(R.id.listMidSelectLay);
        }

    }


    public class HeadViewHolder extends ViewHolder {

        public GuijiTopTotlaDataLay topTotlaDataLay;

        public HeadViewHolder(View itemView) {
            super(itemView, true);

            topTotlaDataLay = (GuijiTopTotlaDataLay) itemView.findViewById(R.id.topTotleDataLay);
            // The background is set once per created header view, not on every bind.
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
    private void initMidSelectType(final ListBoxOrderMiddleSelectLay listMiddleSelectLay) {

        // Runs on every bind of the title row. It resets the widget, re-seeds the four counters
        // from gsSelectMidType and installs a fresh listener, so click counts since the last bind
        // are replaced by whatever gsSelectMidType then holds.
        listMiddleSelectLay.setTypeData("门店名");
        listMiddleSelectLay.initSelectType(gsSelectMidType, false, false);


        //订单数排序
        orderNumId = gsSelectMidType.getOrderNumUpDown();
        //收益额排序
        shouyiId = gsSelectMidType.getShouYiUpDown();
        //单台订单数排序
        singleBoxOrder = gsSelectMidType.getSingleBoxOrderUpDown();
        //单台收益额排序
        singleBoxShouyi = gsSelectMidType.getSingleBoxShouyiUpDown();


        listMiddleSelectLay.setOnSelectTypeListener(new ListBoxOrderMiddleSelectLay.OnSelectTypeListener() {
            @Override
            public void onSelectOrder(boolean UpDown) {
                // The widget's own flag is overwritten; the direction comes only from the
                // counter's parity. Example: orderNumId 1 reports false and becomes 2, so the next
                // click reports true.
                UpDown = orderNumId % 2 == 0;

                if (onSelectTypeListener != null)
                    onSelectTypeListener.onSelectOrder(UpDown);


                orderNumId++;
            }

            @Override
            public void onSelectShouyi(boolean UpDown) {
                UpDown = shouyiId % 2 == 0;
                if (onSelectTypeListener != null)
                    onSelectTypeListener.onSelectShouyi(UpDown);

                shouyiId++;
            }

            // Back-money and sell-box selections are not forwarded.
            @Override
            public void onSelectBackMoney(boolean UpDown) {

            }

            @Override
            public void onSelectSellBox(boolean UpDown) {

            }

            @Override
            public void onSelectSingleOrder(boolean UpDown) {
                UpDown = singleBoxOrder % 2 == 0;
                if (onSelectTypeListener != null)
                    onSelectTypeListener.onSelectSingleOrder(UpDown);

                singleBoxOrder++;
            }

            @Override
            public void onSelectSingleShouyi(boolean UpDown) {
                UpDown = singleBoxShouyi % 2 == 0;
                if (onSelectTypeListener != null)
                    onSelectTypeListener.onSelectSingleShouyi(UpDown);
                singleBoxShouyi++;
            }
        });

    }


}
