/*
 * Recycler adapter for the store list under each date tab. Position 0 is a totals header, items
 * flagged isTitle become a sortable column-header row, and the rest are per-store rows showing
 * name, group, device count, orders, income and per-box figures. The title row's four sort buttons
 * each flip direction on every click, report it through IOnMiddleSelectListener, and update the
 * row's highlight. Sort state is seeded from a GSSelectMidType, which updateTitleSelectData
 * replaces before rebinding every row. Row taps go to an IOnRecyclerViewItemClickListener with the
 * bound entity and position.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstodayorder.adapter;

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

public class GSTodayOrderListAdapter extends GSBaseLoadMoreRecyclerAdapter<GSshopEntity, GSTodayOrderListAdapter.ViewHolder>
        implements View.OnClickListener {

    private Context context;
    private IOnMiddleSelectListener onMiddleSelectListener;

    /**
     * Source of each sort button's starting direction. It is read every time the title row is
     * bound.
     */
    private GSSelectMidType gsSelectMidType;

    /**
     * Only used in the constructor to pick which of the orders and income counters starts odd.
     */
    private int orderType = -1;
    /**
     * Each of these four counters drives one sort button. An even value means the next click sends
     * true and shows state 1, and an odd value sends false and shows state 2. Each click
     * increments the counter.
     */
    private int orderNumId = 1;
    private int shouyiId = 0;
    private int singleBoxOrder = 0;
    private int singleBoxShouyi = 0;
    /**
     * Passed to the header's TopTotlaDataLay to choose its background.
     */
    private int bgType;

    /**
     * Holder of the totals header, reassigned each time a header is created or bound.
     * setHeaderData writes through this field.
     */
    public HeadViewHolder headHolder;
    public static final int TYPE_HEADER = 6;
    public static final int ITEM_VIEW_TYPE_TITLE = 8;
    public static final int TYPE_ITEM = 0;

    public GSTodayOrderListAdapter(Context context, IOnMiddleSelectListener onMiddleSelectListener,
                                   GSSelectMidType gsSelectMidType, int orderType, int bgType) {
        // The count of 1 is handed to the base adapter alongside the single header row that
        // getItemViewType places at position 0.
        setAddViewCount(1);
        this.context = context;
        this.onMiddleSelectListener = onMiddleSelectListener;
        this.gsSelectMidType = gsSelectMidType;
        this.orderType = orderType;
        this.bgType = bgType;
        // With orderType 0, orders starts at 1 and income at 0. With orderType 1 it is the
        // reverse, and any other value leaves both at 0. Binding the title row later overwrites
        // these from gsSelectMidType.
        orderNumId = orderType == 0 ? 1 : 0;
        shouyiId = orderType == 1 ? 1 : 0;

    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gives -1 here, so exactly one header leads the list.
        int positionHeader = position - 1;

        if (positionHeader == -1)
            return TYPE_HEADER;
        // Beyond the header, an item's isTitle flag selects the title row. Positions outside the
        // list, and items without the flag, fall back to the base adapter's type.
        if (position >= 0 && position < getList().size()) {
            GSshopEntity gSshopEntity = getItem(position);
            if (gSshopEntity.isTitle) {
                return ITEM_VIEW_TYPE_TITLE;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        View itemView = null;
        if (viewType == TYPE_HEADER) {
            // The totals header is kept in headHolder so the adapter can reach it later.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_totle_layout, parent, false);
            headHolder = new HeadViewHolder(itemView);
            holder = headHolder;
        } else if (viewType == ITEM_VIEW_TYPE_TITLE) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_middle_select, parent, false);
            holder = new TitleViewHolder(itemView);
        } else if (viewType == TYPE_ITEM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_income, parent, false);
            // One adapter-wide click listener serves all store rows. It reads the position and
            // entity back from the tags set in onBindItemViewHolder.
            itemView.setOnClickListener(this);
            holder = new ViewHolder(itemView, false);
        }

        return holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {

        try {
            if (holder instanceof HeadViewHolder) {
                headHolder = (HeadViewHolder) holder;
                // The header's totals come from the list element at the header's own position, so
                // binding is skipped while the list is empty.
                if (getList() != null && getList().size() > 0) {
                    headHolder.setHeaderData(getList().get(position).getGsMainAllDataEntity());
                }
            } else if (holder instanceof GSTodayOrderListAdapter.TitleViewHolder) {
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                //初始化中间选择布局数据
                initMidSelectType(titleViewHolder.listMiddleSelectLay);

            } else {

                GSshopEntity gsOrderEntity = getItem(position);
                // These tags are what onClick reads, so a row must be bound before its clicks
                // report data.
                holder.itemView.setTag(position);
                holder.itemView.setTag(R.id.item_view, gsOrderEntity);
                initData(gsOrderEntity, holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 更新标题排序以及标题数据
     */
    public void updateTitleSelectData(GSSelectMidType gsSelectMidType) {
        this.gsSelectMidType = gsSelectMidType;
        // Rebinding everything reaches the title row, whose bind re-seeds the sort counters from
        // the new state.
        notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // The position is the one captured at bind time, not re-queried from the RecyclerView.
        int position = (Integer) v.getTag();
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(v, v.getTag(R.id.item_view), position);
        }
    }

    /**
     * 初始化收益，订单数
     *
     * @param gsOrderEntity
     * @param holder
     */
    private void initData(GSshopEntity gsOrderEntity, ViewHolder holder) {
        holder.tv_shopName.setText(gsOrderEntity.getShopNameShow());
        holder.tv_shop_group.setText(gsOrderEntity.getGroupNameShow());
        holder.tv_device_num.setText(gsOrderEntity.getDeviceCountShow());
        holder.tv_orderData.setText(gsOrderEntity.getOrderCountShow());
        holder.tv_shouyiData.setText(gsOrderEntity.getIncomeSumShow());
        holder.tv_singleBoxOrderData.setText(gsOrderEntity.getUnitOrderCountShow());
        holder.tv_singleBoxShouyiData.setText(gsOrderEntity.getUnitIncomeSumShow());

    }

    public void setOnItemClickListener(IOnRecyclerViewItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Each adapter instance keeps its own listener.
     */
    private IOnRecyclerViewItemClickListener mItemClickListener;

    /**
     * 初始化中间数据选择类型
     *
     * @param listMiddleSelectLay
     */
    private void initMidSelectType(final ListMiddleSelectLay listMiddleSelectLay) {
        // The first column is labelled with a fixed store-name caption.
        listMiddleSelectLay.setTypeData("门店名");
        //设置中间标题栏当前选择类型的排序和是否升序，降序
        listMiddleSelectLay.initSelectType(gsSelectMidType);

        // Example: a seeded value of 0 means the first click sends true and shows 1. The counter
        // becomes 1, so the next click sends false and shows 2.
        orderNumId = gsSelectMidType.getOrderNumUpDown();
        listMiddleSelectLay.setOnClickOrderNumListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Parity, not the raw value, sets the direction, so any starting number works. The
                // listener is told first, then the layout is updated.
                boolean orderNumUpDown = orderNumId % 2 == 0;
                if (onMiddleSelectListener != null) {
                    onMiddleSelectListener.onSelectOrderNum(orderNumUpDown);
                }
                listMiddleSelectLay.selectOrderNum(orderNumUpDown ? 1 : 2);
                orderNumId++;
            }
        });

        // The income, single-box orders and single-box income buttons follow the same parity
        // toggle, each with its own counter.
        shouyiId = gsSelectMidType.getShouYiUpDown();;
        listMiddleSelectLay.setOnClickShouyiListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean shouyiUpDown = shouyiId % 2 == 0;
                if (onMiddleSelectListener != null) {
                    onMiddleSelectListener.onSelectShouyi(shouyiUpDown);
                }
                listMiddleSelectLay.selectShouyi(shouyiUpDown ? 1 : 2);
                shouyiId++;
            }
        });

        singleBoxOrder = gsSelectMidType.getSingleBoxOrderUpDown();;
        listMiddleSelectLay.setOnClickOSingleBoxOrderListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean singleBoxOrderUpDown = singleBoxOrder % 2 == 0;
                if (onMiddleSelectListener != null) {
                    onMiddleSelectListener.onSelectSingleBoxOrder(singleBoxOrderUpDown);
                }
                listMiddleSelectLay.selectSingleBoxOrder(singleBoxOrderUpDown ? 1 : 2);
                singleBoxOrder++;
            }
        });


        singleBoxShouyi = gsSelectMidType.getSingleBoxShouyiUpDown();;
        listMiddleSelectLay.setOnClickSingleBoxShouyiListener(new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View v) {

                                                                      boolean singleShouyiUpDown = singleBoxShouyi % 2 == 0;
                                                                      if (onMiddleSelectListener != null) {
                                                                          onMiddleSelectListener.onSelectSingleBoxShouyi(singleShouyiUpDown);
                                                                      }
                                                                      listMiddleSelectLay.selectSingleBoxShouyi(singleShouyiUpDown ? 1 : 2);
                                                                      singleBoxShouyi++;
                                                                  }
                                                              }
        );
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
         * When isHead is true, the store-row text views are not looked up and stay null. The
         * header and title subclasses pass true because their layouts do not contain them.
         */
        public ViewHolder(View convertView, boolean isHead) {
            super(convertView);
            if (!isHead) {
                tv_shopName = (TextView) convertView.findViewById(R.id.tv_shopName);
                tv_shop_group = (TextView) convertView.findViewById(R.id.tv_shop_group);
                tv_device_num = (TextView) convertView.findViewById(R.id.tv_device_num);
                tv_orderData = (TextView) convertView.findViewById(R.id.tv_orderData);
                tv_shouyiData = (TextView) convertView.findViewById(R.id.tv_shouyiData);
                tv_singleBoxOrderData = (TextView) convertView.findViewById(R.id.tv_singleBoxOrderData);
                tv_singleBoxShouyiData = (TextView) convertView.findViewById(R.id.tv_singleBoxShouyiData);
            }

        }

    }

    /**
     * Title row that carries the sort buttons, bound by initMidSelectType.
     */
    public class TitleViewHolder extends ViewHolder {

        public ListMiddleSelectLay listMiddleSelectLay;

        public TitleViewHolder(View convertView) {
            super(convertView, true);
            listMiddleSelectLay = (ListMiddleSelectLay) convertView.findViewById(R.id.listMidSelectLay);


        }
    }


    /**
     * Header row showing the totals, given its background from bgType when it is created.
     */
    public class HeadViewHolder extends ViewHolder {
        public TopTotlaDataLay topTotlaDataLay;


        public HeadViewHolder(View convertView) {
            super(convertView, true);
            topTotlaDataLay = (TopTotlaDataLay) convertView.findViewById(R.id.topTotleDataLay);
            topTotlaDataLay.setViewBg(bgType);


        }

        public void setHeaderData(GSMainAllDataEntity data) {
            // headHolder is the holder onBindItemViewHolder assigned just before calling this, so
            // the data lands in this header's layout.
            headHolder.topTotlaDataLay.setData(data);
        }
    }


}
