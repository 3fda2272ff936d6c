/*
 * Renders a list of GSdeviceEntity rows in a RecyclerView with three row kinds: a summary header
 * at position 0, title rows that carry a sort selector, and device rows. getItemViewType picks the
 * kind, onCreateItemViewHolder inflates the matching layout, and onBindItemViewHolder fills it.
 * The header reads its summary from the list entry at index 0. Sort clicks on a title row flip
 * per-column counters held by the adapter and report the chosen direction through
 * IOnMiddleSelectListener. Device-row clicks reach the listener from setOnItemClickListener
 * through view tags written during binding.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstodayaddbox.adapter;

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
import operation.enmonster.com.gsoperation.gscommon.widget.ListAddBoxMiddleSelectLay;
import operation.enmonster.com.gsoperation.gscommon.widget.TopTotlaDataLay;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectMidType;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSMainAllDataEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstodayaddbox.bean.GSdeviceEntity;

/**
 * 今日添加设备记录列表适配器
 */
public class GSTodayaddBoxListAdapter extends GSBaseLoadMoreRecyclerAdapter<GSdeviceEntity, GSTodayaddBoxListAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Reassigned whenever a header holder is created or bound; setHeaderData writes through this
     * field rather than through its own view.
     */
    public HeadViewHolder headHolder;
    /**
     * Held per adapter instance, so each instance keeps its own listener. A setOnItemClickListener
     * call applies only to the instance it is made on.
     */
    private IOnRecyclerViewItemClickListener mItemClickListener;
    public static final int TYPE_HEADER = 6;//头部header
    public static final int TYPE_ITEM = 0;  //普通布局
    public static final int ITEM_VIEW_TYPE_TITLE = 8;//title

    private Context context;
    private IOnMiddleSelectListener onMiddleSelectListener;
    /**
     * The parity of this counter, and of shouyiId and pusheTime, picks the sort direction on each
     * click. This one starts at 1, so its first click reports false, while the other two start at
     * 0 and report true on their first click.
     */
    private int orderNumId = 1;
    private int shouyiId = 0;
    private int singleBoxOrder = 0;
    private int singleBoxShouyi = 0;
    private int pusheTime = 0;
    private GSSelectMidType gsSelectMidType;


    public GSTodayaddBoxListAdapter(Context context, IOnMiddleSelectListener onMiddleSelectListener, GSSelectMidType gsSelectMidType) {
        super();
        setAddViewCount(1);
        this.context = context;
        this.onMiddleSelectListener = onMiddleSelectListener;
        this.gsSelectMidType = gsSelectMidType;
    }

    @Override
    public int getItemViewType(int position) {
        // This holds only for position 0, so the first row is always the header, even when its
        // entity has isTitle set.
        if (position - 1 == -1) {
            return TYPE_HEADER;
        } else if (position >= 0 && position < getList().size() && getItem(position).isTitle) {
            return ITEM_VIEW_TYPE_TITLE;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        ViewHolder holder = null;
        // Only device rows get this adapter as click listener; header and title views are not
        // clickable through it.
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_totle_layout, parent, false);
            headHolder = new HeadViewHolder(view);
            holder = headHolder;
        } else if (viewType == ITEM_VIEW_TYPE_TITLE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addbox_middle_select, parent, false);
            holder = new TitleViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_add_box, parent, false);
            view.setOnClickListener(this);
            holder = new ViewHolder(view, false);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        // Any exception thrown while binding is printed and swallowed, so a failing row keeps
        // whatever its recycled views last showed.
        try {
            if (holder instanceof HeadViewHolder) {
                headHolder = (HeadViewHolder) holder;
                // Here position is 0, so the header shows the summary stored on the first list
                // entity, and only when the list is non-empty.
                if (getList() != null && getList().size() > 0) {
                    headHolder.setHeaderData(getList().get(position).getGsMainAllDataEntity());
                }
            } else if (holder instanceof TitleViewHolder) {
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                initMidSelectType(titleViewHolder.listAddBoxMiddleSelectLay);
            } else {
                GSdeviceEntity gsOrderEntity = getItem(position);
                // The plain tag holds the position, which onClick unboxes as an int; the keyed tag
                // holds the entity passed on to the listener.
                holder.itemView.setTag(position);
                holder.itemView.setTag(R.id.item_view, gsOrderEntity);
                initData(gsOrderEntity, holder);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新标题栏排序选择状态
     *
     * @param gsSelectMidType
     */
    public void updateTitleSelectData(GSSelectMidType gsSelectMidType) {
        this.gsSelectMidType = gsSelectMidType;
        // Rebinding every row re-runs initMidSelectType on the title rows, which applies the new
        // selection state.
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The tag is unboxed before the null-listener check, so the position tag from binding must
        // already be set when a click arrives.
        int viewPostion = (int) v.getTag();
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(v, v.getTag(R.id.item_view), viewPostion);
        }
    }

    public class HeadViewHolder extends ViewHolder {
        public TopTotlaDataLay topTotlaDataLay;

        public HeadViewHolder(View view) {
            super(view, true);
            topTotlaDataLay = (TopTotlaDataLay) view.findViewById(R.id.topTotleDataLay);
            topTotlaDataLay.setViewBg(3);
        }

        /**
         * Writes through the outer headHolder field, which is this holder right after a header
         * bind.
         */
        public void setHeaderData(GSMainAllDataEntity data) {
            headHolder.topTotlaDataLay.setData(data);
        }
    }

    public class TitleViewHolder extends ViewHolder {
        public ListAddBoxMiddleSelectLay listAddBoxMiddleSelectLay;

        public TitleViewHolder(View view) {
            super(view, true);
            listAddBoxMiddleSelectLay = (ListAddBoxMiddleSelectLay) view.findViewById(R.id.listAddBoxSelectLay);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_BoxMac, tv_BoxType, tv_BoxShop, tv_orderData, tv_shouyiData, tv_pusheTime, tv_singleBoxOrderData, tv_singleBoxShouyiData;

        /**
         * Header and title holders pass true and skip the lookups, so their text fields stay null;
         * initData runs only for device holders.
         */
        public ViewHolder(View view, boolean ishead) {
            super(view);
            if (!ishead) {
                tv_BoxMac = (TextView) view.findViewById(R.id.tv_BoxMac);
                tv_BoxType = (TextView) view.findViewById(R.id.tv_BoxType);
                tv_BoxShop = (TextView) view.findViewById(R.id.tv_BoxShop);
                tv_orderData = (TextView) view.findViewById(R.id.tv_orderData);
                tv_shouyiData = (TextView) view.findViewById(R.id.tv_shouyiData);
                tv_pusheTime = (TextView) view.findViewById(R.id.tv_pusheTime);
                tv_singleBoxOrderData = (TextView) view.findViewById(R.id.tv_singleBoxOrderData);
                tv_singleBoxShouyiData = (TextView) view.findViewById(R.id.tv_singleBoxShouyiData);
            }
        }
    }

    /**
     * Every value comes from a *Show getter, so empty text or a negative count is shown as "-".
     */
    private void initData(GSdeviceEntity gsOrderEntity, ViewHolder holder) {
        holder.tv_BoxMac.setText(gsOrderEntity.getDeviceIdShow());
        holder.tv_BoxType.setText(gsOrderEntity.getDeviceNameShow());
        holder.tv_BoxShop.setText(gsOrderEntity.getShopNameShow());
        holder.tv_orderData.setText(gsOrderEntity.getTotalOrderShow());
        holder.tv_shouyiData.setText(gsOrderEntity.getTotalIncomeShow());
        holder.tv_pusheTime.setText(gsOrderEntity.getBindAtShow());
    }


    public void setOnItemClickListener(IOnRecyclerViewItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Runs on every title bind, so it re-registers the three click handlers each time. The
     * counters live on the adapter, so they survive rebinding and are shared by all title rows.
     */
    private void initMidSelectType(final ListAddBoxMiddleSelectLay listAddBoxMiddleSelectLay) {
        listAddBoxMiddleSelectLay.setTypeData("设备编号");
        listAddBoxMiddleSelectLay.initSelectType(gsSelectMidType);
        listAddBoxMiddleSelectLay.setOnClickOrderNumListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: orderNumId 1 is odd, so the first click reports false and marks state
                // 2. The counter then becomes 2, so the next click reports true and marks state 1.
                boolean UpDown = orderNumId % 2 == 0 ? true : false;
                if (onMiddleSelectListener != null) {
                    onMiddleSelectListener.onSelectOrderNum(UpDown);
                }
                listAddBoxMiddleSelectLay.selectOrderNum(UpDown ? 1 : 2);
                orderNumId++;
            }
        });
        listAddBoxMiddleSelectLay.setOnClickShouyiListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shouyiId starts at 0, so the first click reports true and marks state 1; the
                // next click reports false and marks state 2.
                boolean UpDown = shouyiId % 2 == 0 ? true : false;
                if (onMiddleSelectListener != null) {
                    onMiddleSelectListener.onSelectShouyi(UpDown);
                }
                listAddBoxMiddleSelectLay.selectShouyi(UpDown ? 1 : 2);
                shouyiId++;
            }
        });
        listAddBoxMiddleSelectLay.setOnClickPusheTimelistener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same alternation as the income column: the count starts at 0, so the first click
                // reports true.
                boolean isfrist = pusheTime%2==0?true:false;
                if (onMiddleSelectListener != null) {
                    onMiddleSelectListener.onSelectPusheTime(isfrist);
                }
                listAddBoxMiddleSelectLay.selectPusheTime(isfrist?1:2);
                pusheTime++;
            }
        });
    }
}
