/*
 * Shows a list of per-shop order statistics with three row kinds: a totals header at position 0, a
 * sort-selector title row for entries flagged isTitle, and one income row for each other entry.
 * getItemViewType picks the kind, onCreateItemViewHolder inflates the matching layout and holder,
 * and onBindItemViewHolder fills it. The title row's sort taps flip direction through parity
 * counters copied from gsSelectMidType. Those taps are forwarded to the outer
 * OnSelectTypeListener. Clicks on income rows reach mItemClickListener through tags that were set
 * during binding.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsguijiorderlist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.widget.GuijiOrderTotalDataLay;
import operation.enmonster.com.gsoperation.gscommon.widget.ListBoxOrderMiddleSelectLay;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectGroupEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectMidType;
import operation.enmonster.com.gsoperation.gsmodules.gsguijiorderlist.bean.GSGuijiOrderEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSMainAllDataEntity;

public class GSGuijiOrderListAdapter extends GSBaseLoadMoreRecyclerAdapter<GSGuijiOrderEntity, GSGuijiOrderListAdapter.ViewHolder>

        implements View.OnClickListener {

    private Context context;

    /**
     * The header and title view types must differ from TYPE_ITEM and from each other, because
     * onCreateItemViewHolder switches on these exact values.
     */
    public static final int TYPE_HEADER = 6;
    // 设备标题查询 类型
    public static final int ITEM_VIEW_TYPE_TITLE = 8;
    // 每个请求链接数据
    public static final int TYPE_ITEM = 0;

    /**
     * Holds the header holder most recently created or bound. setHeaderData writes through this
     * field rather than through its own instance.
     */
    public HeadViewHolder headHolder;

    /**
     * This field holds one listener per adapter instance, and the latest setOnItemClickListener
     * call on that instance replaces it.
     */
    private IOnRecyclerViewItemClickListener mItemClickListener;

    /**
     * This listener is supplied from outside. Each sort tap on the title row is forwarded to it
     * with the direction this adapter computes, not the direction the widget reports.
     */
    private ListBoxOrderMiddleSelectLay.OnSelectTypeListener onSelectTypeListener;
    /**
     * These six fields are tap counters, one for each sort column. An even value means the next
     * tap sends true, an odd value sends false, and each tap then adds one. initMidSelectType
     * overwrites them from gsSelectMidType, so these starting values matter only before the first
     * title bind.
     */
    private int orderNum = 1;
    private int shouyiNum = 0;
    private int singleBoxOrder = 0;
    private int singleBoxShouyi = 0;
    private int backMoney = 0;
    private int sellBox = 0;

    private GSSelectMidType gsSelectMidType;

    /**
     * This value is passed to the header's totals view only when a HeadViewHolder is constructed.
     * Changing it later affects only headers created afterwards.
     */
    public int viewBg = 0;

    public GSGuijiOrderListAdapter(Context context, ListBoxOrderMiddleSelectLay.OnSelectTypeListener onSelectTypeListener
            , GSSelectMidType gsSelectMidType, int viewBg) {
        // 主体前面增加item个数
        setAddViewCount(1);
        this.context = context;
        this.onSelectTypeListener = onSelectTypeListener;
        this.gsSelectMidType = gsSelectMidType;
        this.viewBg = viewBg;
    }


    @Override
    public int getItemViewType(int position) {

        // This test is true only when position is 0, so the first adapter slot is always the
        // header, whatever the list holds.
        if ((position - 1) == -1) {
            return TYPE_HEADER;
        }
        // The bounds check keeps getItem from being called with an index past the list. A position
        // outside the list falls through to the base class type.
        if (position >= 0 && position < getList().size()) {
            GSGuijiOrderEntity guijiOrderEntity = getItem(position);
            if (guijiOrderEntity.isTitle) {
                return ITEM_VIEW_TYPE_TITLE;
            }
        }

        return super.getItemViewType(position);
    }

    @Override
    public boolean isPinnedPosition(int position) {
        // No position is reported as pinned.
        return false;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        ViewHolder viewHolder = null;
        // Only these three view types inflate a layout. Header and title holders are built with
        // isHead true, so their income TextView fields stay null.
        switch (viewType) {
            case TYPE_HEADER: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guiji_order_totle_layout, parent, false);
                headHolder = new HeadViewHolder(view);
                viewHolder = headHolder;
                break;
            }
            case ITEM_VIEW_TYPE_TITLE: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_middle_box_select, parent, false);
                viewHolder = new GSGuijiOrderListAdapter.TitleViewHolder(view);
                break;
            }
            case TYPE_ITEM: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guiji_order_income, parent, false);
                // The adapter itself is the click listener for every income row. onClick reads
                // back the tags that onBindItemViewHolder stores on the row view.
                view.setOnClickListener(this);
                viewHolder = new ViewHolder(view, false);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed. Binding stops at that point, and
        // the holder keeps whatever it showed before.
        try {
            if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                headHolder = headViewHolder;

                // The header takes its totals from the list element at the header's own position
                // (0). It is filled only when the list is non-empty, so an empty list leaves the
                // previous totals on screen.
                if (getList() != null && getList().size() > 0)
                    headViewHolder.setHeaderData(getList().get(position).getGsMainAllDataEntity());

            } else if (holder instanceof TitleViewHolder) {
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                initMidSelectType(titleViewHolder.listMiddleSelectLay);
            } else {
                GSGuijiOrderEntity gsOrderEntity = getItem(position);
                // The plain tag stores the adapter position, and the keyed tag stores the entity.
                // onClick casts the plain tag back to int, so it must stay an Integer.
                holder.itemView.setTag(position);
                holder.itemView.setTag(R.id.item_view, gsOrderEntity);
                initData(gsOrderEntity, holder);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebinding the title row reloads all six counters from gsSelectMidType and installs a new
     * listener. Taps counted since the last bind are therefore lost unless gsSelectMidType was
     * updated elsewhere. Nothing in this adapter writes the counters back.
     */
    public void initMidSelectType(final ListBoxOrderMiddleSelectLay listBoxOrderMiddleSelectLay) {
        Log.i("fxg", "");
        // 初始化
        listBoxOrderMiddleSelectLay.setTypeData("门店名", false);
        // 初始化
        listBoxOrderMiddleSelectLay.initSelectType(gsSelectMidType, true, true);

        orderNum = gsSelectMidType.getOrderNumUpDown();
        shouyiNum = gsSelectMidType.getShouYiUpDown();
        singleBoxOrder = gsSelectMidType.getSingleBoxOrderUpDown();
        singleBoxShouyi = gsSelectMidType.getSingleBoxShouyiUpDown();
        backMoney = gsSelectMidType.getBackMoneyUpDown();
        sellBox = gsSelectMidType.getSellBoxNumUpDown();


        // 单个设备的类型
        listBoxOrderMiddleSelectLay.setOnSelectTypeListener(new ListBoxOrderMiddleSelectLay.OnSelectTypeListener() {
            @Override
            public void onSelectOrder(boolean upDown) {
                // Direction comes from counter parity, not from the widget's argument. For
                // example, if getOrderNumUpDown returned 2, the first tap sends true and raises
                // the counter to 3, the next tap sends false, and so on alternately.
                boolean upDown2 = orderNum % 2 == 0;
                Log.i("fxg", "upDown:" + upDown2);

                // The outer listener is notified before the widget's arrow UI changes and before
                // the counter advances. Both therefore see the same direction for this tap.
                if (onSelectTypeListener != null) {
                    onSelectTypeListener.onSelectOrder(upDown2);
                }
                // 切换UI
                listBoxOrderMiddleSelectLay.selectOrderUpDownUI(upDown2);
                orderNum++;
            }

            @Override
            public void onSelectShouyi(boolean upDown) {
                // Same parity scheme as onSelectOrder, driven by shouyiNum.
                boolean upDown2 = shouyiNum % 2 == 0;
                if (onSelectTypeListener != null) {
                    onSelectTypeListener.onSelectShouyi(upDown2);
                }

                // 切换UI
                listBoxOrderMiddleSelectLay.selectShouyiUpDownUI(upDown2);
                shouyiNum++;
            }

            @Override
            public void onSelectSingleOrder(boolean upDown) {
                // Same parity scheme, driven by singleBoxOrder.
                boolean upDown2 = singleBoxOrder % 2 == 0;

                if (onSelectTypeListener != null) {
                    onSelectTypeListener.onSelectSingleOrder(upDown2);
                }

                // 切换UI
                listBoxOrderMiddleSelectLay.selectSingOrderUpDownUI(upDown2);
                singleBoxOrder++;

            }

            @Override
            public void onSelectSingleShouyi(boolean upDown) {
                // Same parity scheme, driven by singleBoxShouyi.
                boolean upDown2 = singleBoxShouyi % 2 == 0;

                if (onSelectTypeListener != null) {
                    onSelectTypeListener.onSelectSingleShouyi(upDown2);
                }

                // 切换UI
                listBoxOrderMiddleSelectLay.selectSingleShouyiUpDownUI(upDown2);
                singleBoxShouyi++;

            }

            @Override
            public void onSelectBackMoney(boolean upDown) {
                // Same parity scheme, driven by backMoney.
                boolean upDown2 = backMoney % 2 == 0;

                if (onSelectTypeListener != null) {
                    onSelectTypeListener.onSelectBackMoney(upDown2);
                }

                // 切换UI
                listBoxOrderMiddleSelectLay.selectBackMoneyUpDownUI(upDown2);
                backMoney++;

            }

            @Override
            public void onSelectSellBox(boolean upDown) {

                // Same parity scheme, driven by sellBox.
                boolean upDown2 = sellBox % 2 == 0;

                if (onSelectTypeListener != null) {
                    onSelectTypeListener.onSelectSellBox(upDown2);
                }

                // 切换UI
                listBoxOrderMiddleSelectLay.selectSellBoxUpDownUI(upDown2);
                sellBox++;
            }

        });

    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set at bind time, so it is the position the row had when
        // it was last bound.
        int position = (int) v.getTag();
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(v, v.getTag(R.id.item_view), position);
        }
    }

    private void initData(GSGuijiOrderEntity gsOrderEntity, ViewHolder viewHolder) {

        String groupName = "";

        // The group type is read from the shared GSSelectGroupEntity instance on every bind. When
        // it equals "2", the shop name and BD group name are joined by one space; otherwise only
        // the shop name is shown.
        if (GSSelectGroupEntity.getInstance().getGroupType().equals("2")) {
            groupName = gsOrderEntity.getShopNameShow() + " " + gsOrderEntity.getBdGroupNameShow();
        } else {
            groupName = gsOrderEntity.getShopNameShow();
        }

        // 门店名
        viewHolder.tv_shopName.setText(groupName);

        viewHolder.tv_device_num.setText(gsOrderEntity.getTotalDeviceShow());


        viewHolder.tv_orderData.setText(gsOrderEntity.getTotalOrderShow());
        viewHolder.tv_shouyiData.setText(gsOrderEntity.getTotalIncomeShow());


        viewHolder.tv_singleBoxOrderData.setText(gsOrderEntity.getUnitOrderShow());
        viewHolder.tv_singleBoxShouyiData.setText(gsOrderEntity.getUnitIncomeShow());
        viewHolder.tv_backMoney.setText(gsOrderEntity.getTotalRefundShow());

        viewHolder.tv_sellBoxData.setText(gsOrderEntity.getTotalSellDeviceShow());
    }

    /**
     * A later call replaces the previous listener. Passing null turns off item click delivery,
     * because onClick checks for null.
     */
    public void setOnItemClickListener(IOnRecyclerViewItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Base holder for all three row kinds. Only income rows, built with isHead false, look up the
     * TextViews.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_shopName;
        public TextView tv_shop_group;


        public TextView tv_device_num;


        public TextView tv_orderData;
        public TextView tv_shouyiData;

        public TextView tv_singleBoxOrderData;
        public TextView tv_singleBoxShouyiData;

        public TextView tv_backMoney;
        public TextView tv_sellBoxData;


        public ViewHolder(View itemView, boolean isHead) {
            super(itemView);
            // Subclasses pass true so that lookups for views absent from their layouts are
            // skipped.
            if (!isHead) {
                tv_shopName = (TextView) itemView.findViewById(R.id.tv_shopName);

                tv_shop_group = (TextView) itemView.findViewById(R.id.tv_shop_group);

                tv_device_num = (TextView) itemView.findViewById(R.id.tv_device_num);

                tv_orderData = (TextView) itemView.findViewById(R.id.tv_orderData);
                tv_shouyiData = (TextView) itemView.findViewById(R.id.tv_shouyiData);


                tv_singleBoxOrderData = (TextView) itemView.findViewById(R.id.tv_singleBoxOrderData);
                tv_singleBoxShouyiData = (TextView) itemView.findViewById(R.id.tv_singleBoxShouyiData);

                tv_backMoney = (TextView) itemView.findViewById(R.id.tv_backMoney);
                tv_sellBoxData = (TextView) itemView.findViewById(R.id.tv_sellBoxData);

            }
        }
    }

    /**
     * Holder for the sort-selector row. Its widget is configured in initMidSelectType on every
     * bind.
     */
    public class TitleViewHolder extends ViewHolder {

        public ListBoxOrderMiddleSelectLay listMiddleSelectLay;

        public TitleViewHolder(View itemView) {
            super(itemView, true);
            listMiddleSelectLay = (ListBoxOrderMiddleSelectLay) itemView.findViewById(R.id.listMidSelectLay);
        }

    }

    /**
     * Holder for the totals header. The background value is applied once, at construction, from
     * the adapter's viewBg.
     */
    public class HeadViewHolder extends ViewHolder {

        public GuijiOrderTotalDataLay topTotlaDataLay;

        public HeadViewHolder(View itemView) {
            super(itemView, true);
            topTotlaDataLay = (GuijiOrderTotalDataLay) itemView.findViewById(R.id.topTotleDataLay);
            topTotlaDataLay.setViewBg(viewBg);
        }


        public void setHeaderData(GSMainAllDataEntity data) {
            // This goes through the adapter's headHolder, which onBindItemViewHolder assigns to
            // this holder just before calling. It relies on that assignment having been made.
            headHolder.topTotlaDataLay.setData(data);
        }
    }


}
