/*
 * Lists shops with their total and offline device counts. Position 0 is a summary header, and
 * entries flagged isTitle become rows of sort selectors. getItemViewType picks the row kind,
 * onCreateItemViewHolder inflates the matching layout, and onBindItemViewHolder fills each row
 * from the totals, the current GSSelectMidType or the shop entry. Taps on the two sort selectors
 * flip a direction through parity counters seeded from GSSelectMidType and report it through
 * IOnMiddleSelectListener. Shop-row taps go to the item click listener with the position and
 * entity read from view tags. updateTitleSelectData and updateTotalTitleData replace their state
 * and rebind every row.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsofflinedevicelist.adapter;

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
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.widget.ListOfflineDeviceMiddleSelectLay;
import operation.enmonster.com.gsoperation.gscommon.widget.TopOfflineDeviceTotlaDataLay;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectMidType;
import operation.enmonster.com.gsoperation.gsmodules.gsofflinedevicelist.bean.DeviceNumTotalEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsofflinedevicelist.bean.ShopDeviceNum;

public class GSOffLineDeviceListAdapter extends GSBaseLoadMoreRecyclerAdapter<ShopDeviceNum,GSOffLineDeviceListAdapter.ViewHolder> implements View.OnClickListener{
    /**
     * Header (6) and title (8) must differ from TYPE_ITEM (0) so onCreateItemViewHolder can tell
     * the three layouts apart.
     */
    public static final int TYPE_HEADER = 6;//头布局
    public static final int TYPE_ITEM = 0;//正常内容
    public static final int ITEM_VIEW_TYPE_TITLE = 8; //标题

    private IOnRecyclerViewItemClickListener mItemClickListener;


    private Context context;
    private IOnMiddleSelectListener onMiddleSelectListener;
    /**
     * Parity counters for the two sort selectors: an even value reports true and selects state 1,
     * an odd value reports false and selects state 2. They are reseeded from gsSelectMidType each
     * time a title row binds.
     */
    private int orderNumId = 1;
    private int shouyiId = 0;
    /**
     * Last header holder created or bound; setHeaderData writes through this reference.
     */
    public HeadViewHolder headHolder;

    private GSSelectMidType gsSelectMidType;

    /**
     * Null until updateTotalTitleData is called; the header stays unfilled while it is null.
     */
    DeviceNumTotalEntity deviceNumTotalEntity;

    public GSOffLineDeviceListAdapter(Context context, IOnMiddleSelectListener onMiddleSelectListener,GSSelectMidType gsSelectMidType){
        //默认是为1
        setAddViewCount(1);
        this.context = context;
        this.onMiddleSelectListener = onMiddleSelectListener;
        this.gsSelectMidType = gsSelectMidType;
    }


    @Override
    public int getItemViewType(int position) {
        // True only for position 0, so exactly one header row exists.
        if(position - 1 == -1){//这里减1，假设数据为0则返回的TYPE_HEADER
            return TYPE_HEADER;
        }else if(position >= 0 && position < getList().size()){
            ShopDeviceNum gsShopDeviceNum = getItem(position);
            if (gsShopDeviceNum.isTitle) return ITEM_VIEW_TYPE_TITLE;
        }
        return super.getItemViewType(position);
    }


    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        ViewHolder holder = null;
        if (viewType == TYPE_HEADER) {
            //头布局
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_offline_device_totle_layout, parent, false);
            headHolder = new HeadViewHolder(view);
            return headHolder;
        } else if (viewType == ITEM_VIEW_TYPE_TITLE) {
            //标题
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_offline_device_middle_select, parent, false);
            holder = new TitleViewHolder(view);

        } else if(viewType == TYPE_ITEM){
            //item
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_device_num,parent,false);
            // The listener is attached once per inflated shop row; the clicked row's data comes
            // from the tags set at bind time.
            view.setOnClickListener(this);
            holder = new ViewHolder(view,false);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        // Any exception while binding is caught and printed, so a failing row keeps whatever it
        // showed before instead of crashing the list.
        try {
            if (holder instanceof HeadViewHolder) {
                // Refreshes the cached reference so setHeaderData writes to the header actually on
                // screen.
                headHolder = (HeadViewHolder) holder;
                if(deviceNumTotalEntity!=null)
                    headHolder.setHeaderData(deviceNumTotalEntity);
            } else if (holder instanceof TitleViewHolder) {
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                initMidSelectType(titleViewHolder.listMiddleSelectLay);
            } else {
                ShopDeviceNum gsOrderEntity = getItem(position);
                // The position tag is read back as an int in onClick; the entity is stored under
                // R.id.item_view and passed to the listener.
                holder.itemView.setTag(position);
                holder.itemView.setTag(R.id.item_view,gsOrderEntity);
                initData(gsOrderEntity,holder);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void updateTitleSelectData(GSSelectMidType gsSelectMidType){
        this.gsSelectMidType = gsSelectMidType;
        // Rebinds all rows so the title row picks up the new sort state and reseeds its counters.
        notifyDataSetChanged();
    }

    public void updateTotalTitleData(DeviceNumTotalEntity deviceNumTotalEntity){
        this.deviceNumTotalEntity = deviceNumTotalEntity;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Only shop rows carry this listener, and they always get an Integer position tag during
        // bind, so the unboxing cast has a value.
        int position = (int) view.getTag();
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(view, view.getTag(R.id.item_view), position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_shopName;
        public TextView tv_groupName;
        public TextView tv_deviceNum;
        public TextView tv_offlineDeviceNum;
        public ViewHolder(View itemView, boolean isTitle) {
            super(itemView);
            // Header and title holders skip the shop-row lookups, so their four TextViews stay
            // null.
            if(isTitle) return;
            tv_shopName = (TextView) itemView.findViewById(R.id.tv_shopName);
            tv_groupName = (TextView) itemView.findViewById(R.id.tv_groupName);
            tv_deviceNum = (TextView) itemView.findViewById(R.id.tv_deviceNum);
            tv_offlineDeviceNum = (TextView) itemView.findViewById(R.id.tv_offlineDeviceNum);
        }
    }

    public class HeadViewHolder extends ViewHolder {
        public TopOfflineDeviceTotlaDataLay topTotlaDataLay;
        public HeadViewHolder(View itemView) {
            super(itemView, true);
            topTotlaDataLay = (TopOfflineDeviceTotlaDataLay) itemView.findViewById(R.id.topTotleDataLay);
        }

        public void setHeaderData(DeviceNumTotalEntity data) {
            // Writes through the adapter's headHolder rather than this instance;
            // onBindItemViewHolder assigns headHolder just before calling this, so they match
            // there.
            headHolder.topTotlaDataLay.setData(data);
        }
    }

    public class TitleViewHolder extends ViewHolder {
        public ListOfflineDeviceMiddleSelectLay listMiddleSelectLay;
        public TitleViewHolder(View itemView) {
            super(itemView, true);
            listMiddleSelectLay = (ListOfflineDeviceMiddleSelectLay) itemView.findViewById(R.id.listMidSelectLay);
        }
    }


    private void initData(ShopDeviceNum gsOrderEntity,ViewHolder holder){
        holder.tv_shopName.setText(gsOrderEntity.getShopName());
        // A non-empty group is shown in parentheses, for example "North" becomes "(North)".
        // Otherwise the view is hidden so a recycled row does not keep the previous shop's group.
        if(!CheckUtil.isEmpty(gsOrderEntity.getGroupName())){
            holder.tv_groupName.setVisibility(View.VISIBLE);
            holder.tv_groupName.setText("(" + gsOrderEntity.getGroupName() + ")");
        }else{
            holder.tv_groupName.setVisibility(View.GONE);
        }
        // Concatenating with an empty string turns the count into text; passing an int to setText
        // would be read as a string resource id.
        holder.tv_deviceNum.setText(""+gsOrderEntity.getTotalDevice());
        holder.tv_offlineDeviceNum.setText(""+gsOrderEntity.getOfflineDevice());
    }

    //设置点击事件
    public void setOnItemClickListener(IOnRecyclerViewItemClickListener listener) {
        // The listener belongs to this adapter instance only.
        this.mItemClickListener = listener;
    }

    private void initMidSelectType(final ListOfflineDeviceMiddleSelectLay listMiddleSelectLay){
        listMiddleSelectLay.setTypeData("门店名");
        listMiddleSelectLay.initSelectType(gsSelectMidType);

        // Seeding from the stored state makes toggling continue from the current direction after a
        // rebind instead of restarting.
        orderNumId = gsSelectMidType.getDeviceNumUpDown();
        shouyiId = gsSelectMidType.getOfflineDeviceNumUpDown();

        listMiddleSelectLay.setOnClickDeviceNumListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: orderNumId 1 is odd, so it reports false, selects state 2, then becomes
                // 2; the next tap is even, reports true and selects state 1.
                boolean orderND = orderNumId%2 == 0;
                if (onMiddleSelectListener != null)
                    onMiddleSelectListener.onSelectOrderNum(orderND);
                listMiddleSelectLay.selectDeviceNum(orderND == true ? 1 : 2);//改变下边头布局的选择
                orderNumId++;
            }
        });
        listMiddleSelectLay.setOnClickOfflineDeviceNumListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same parity toggle as the device-count selector, applied to the offline-count
                // sort and reported through onSelectShouyi.
                boolean shouyiND = shouyiId%2 == 0;
                if (onMiddleSelectListener != null)
                    onMiddleSelectListener.onSelectShouyi(shouyiND);
                listMiddleSelectLay.selectOfflineDeviceNum(shouyiND == true ? 1 : 2);//改变下边头布局的选择
                shouyiId++;
            }
        });

    }


}
