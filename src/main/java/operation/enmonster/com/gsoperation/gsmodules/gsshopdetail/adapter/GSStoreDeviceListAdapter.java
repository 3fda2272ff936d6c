/*
 * Shows store device records in a RecyclerView list built on GSBaseLoadMoreRecyclerAdapter, with
 * one row layout per device. onBindItemViewHolder tags each row with its position and entity,
 * wires the settings button, then hands off to initData. initData fills each field and shows or
 * hides it based on the entity's values and the adapter's selectDeviceType. That type is shared
 * state: it is set in the constructor and by refreshDeviceType, which rebinds every row, so
 * switching types needs no new adapter. Row clicks go through this adapter's onClick, which reads
 * the tags set during binding; set-button clicks go to a separate listener.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.TagFlowLayout.FlowLayout;
import operation.enmonster.com.gsoperation.gscommon.widget.TagFlowLayout.TagAdapter;
import operation.enmonster.com.gsoperation.gscommon.widget.TagFlowLayout.TagFlowLayout;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSDeviceInfoEntity;

public class GSStoreDeviceListAdapter extends GSBaseLoadMoreRecyclerAdapter<GSDeviceInfoEntity, GSStoreDeviceListAdapter.ViewHolder> implements View.OnClickListener  {

    /**
     * The only view type this adapter inflates a holder for in onCreateItemViewHolder.
     */
    public static final int TYPE_ITEM = 0;
    private Context context;
    /**
     * Receives whole-row clicks, registered through setOnItemClickListener and called from
     * onClick.
     */
    private IOnRecyclerViewItemClickListener mItemClickListener;
    /**
     * Receives clicks on a row's tv_set button, registered through setClickSetButtonListener; that
     * button is only visible when selectDeviceType is 2.
     */
    private IOnRecyclerViewItemClickListener mItemSetButtonClickListener;
    /**
     * Device type that initData branches on for field visibility, status text and colours;
     * changing it through refreshDeviceType redraws all rows.
     */
    private  int selectDeviceType;
    public GSStoreDeviceListAdapter(Context context,int selectDeviceType) {
        this.context = context;
        this.selectDeviceType=selectDeviceType;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    /**
     * Every inflated row gets this adapter as its click listener, so the tags set in
     * onBindItemViewHolder must be present before a click can be handled.
     */
    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_ITEM produces a holder; for any other view type this returns null.
        ViewHolder holder = null;
        if ((viewType == TYPE_ITEM)) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_device_new, parent, false);
            view.setOnClickListener(this);
            holder = new ViewHolder(view, false);
        }


        return holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, final int position) {
        // Any exception thrown while binding, such as a non-numeric rssi or offline count reaching
        // Integer.parseInt, is printed and ends the bind for that row, so fields after the failing
        // step keep what the recycled view last showed.
        try {
            final GSDeviceInfoEntity gsOrderEntity = getItem(position);

            // The untagged tag must be an Integer because onClick casts getTag() to int; the keyed
            // tag carries the entity passed on to the listener.
            holder.itemView.setTag(position);
            holder.itemView.setTag(R.id.item_view, gsOrderEntity);
            holder.tv_set.setTag(R.id.tv_set,gsOrderEntity);
            // The listener reports the position captured when this row was bound, together with
            // the entity read from the button's own tag.
            holder.tv_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemSetButtonClickListener != null) {
                        mItemSetButtonClickListener.onItemClick( view, view.getTag(R.id.tv_set), position);
                    }
                }
            });
            initData(gsOrderEntity, holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the new type and calls notifyDataSetChanged, so every visible row reruns initData
     * under the new visibility rules.
     */
    public void refreshDeviceType(int selectDeviceType) {
        this.selectDeviceType=selectDeviceType;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int p = (int) view.getTag();
        int position = p;
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(view, view.getTag(R.id.item_view), position);
        }
    }

    /**
     * Fills one row; each block sets visibility both ways because rows are recycled and a view
     * hidden for one entity must be shown again for the next.
     */
    private void initData(final GSDeviceInfoEntity gsOrderEntity, ViewHolder holder) {
        holder.tv_macAddress.setText("MAC:" + gsOrderEntity.getMac());
        // Selectable text plus the click listener lets the user either select part of the MAC or
        // copy all of it in one tap.
        holder.tv_macAddress.setTextIsSelectable(true);
        holder.tv_lastOrderDate.setText("最后订单时间：" + gsOrderEntity.getLastOrderTimeShow());
        holder.tv_macAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.copyText(gsOrderEntity.getMac());
                ToastUtils.showMsg(context, "MAC号已复制成功");
            }
        });

        if (!CheckUtil.isEmpty(gsOrderEntity.getPowerPercentage())){
            holder.tv_power.setVisibility(View.VISIBLE);
            holder.tv_power.setText("估测电量："+gsOrderEntity.getPowerPercentage());
        }else {
            holder.tv_power.setVisibility(View.GONE);
        }

        // Type 4 hides the line status, reason and signal blocks entirely; type 5 shows a work
        // status instead; every other type shows online state with signal strength.
        if (this.selectDeviceType==4){
            holder.tv_lineStatus.setVisibility(View.GONE);
            holder.tv_reason.setVisibility(View.GONE);
            holder.ll_lastRssi.setVisibility(View.GONE);
        }else if (this.selectDeviceType==5){
            //工作状态
            holder.tv_lineStatus.setVisibility(View.VISIBLE);
            holder.tv_reason.setVisibility(View.GONE);
            holder.ll_lastRssi.setVisibility(View.GONE);
            // With an empty status code the whole status line is hidden; a code of "0" gets the
            // highlight colour and any other code gets the normal colour, while the shown text
            // comes from getStatusDes.
            if (!CheckUtil.isEmpty(gsOrderEntity.getStatusShow())){
                if (gsOrderEntity.getStatusShow().equals("0")){
                    holder.tv_lineStatus.setTextColor(context.getResources().getColor(R.color.color_ff491c));
                }else {
                    holder.tv_lineStatus.setTextColor(context.getResources().getColor(R.color.color_333333));
                }
                holder.tv_lineStatus.setText(gsOrderEntity.getStatusDes());
            }else {
                holder.tv_lineStatus.setVisibility(View.GONE);
            }
        }else {
            // isOnline is compared as a string: empty gives the "未知" label, "true" counts as
            // online, and any other non-empty value counts as offline.
            if (CheckUtil.isEmpty(gsOrderEntity.isOnline())){
                holder.tv_lineStatus.setVisibility(View.VISIBLE);
                holder.tv_reason.setVisibility(View.GONE);
                holder.tv_lineStatus.setText("未知");
                holder.tv_lineStatus.setTextColor(context.getResources().getColor(R.color.color_FF9507));
            }else {
                // type 3 shows plain online/offline, other types prefer the work mode
                holder.tv_lineStatus.setVisibility(View.VISIBLE);
                holder.tv_reason.setVisibility(View.GONE);
                // Outside type 3, a non-empty work mode replaces the plain online or offline
                // label, but the colour still follows the online state.
                if (gsOrderEntity.isOnline().equals("true")) {
                    if (selectDeviceType==3) {
                        holder.tv_lineStatus.setText("在线");
                        holder.tv_lineStatus.setTextColor(context.getResources().getColor(R.color.color_333333));
                    } else {
                        holder.tv_lineStatus.setText(!CheckUtil.isEmpty(gsOrderEntity.getWorkMode())?gsOrderEntity.getWorkMode():"在线");
                        holder.tv_lineStatus.setTextColor(context.getResources().getColor(R.color.color_333333));
                    }
                } else {
                    if (selectDeviceType==3) {
                        holder.tv_lineStatus.setText("离线");
                    } else {
                        holder.tv_lineStatus.setText(!CheckUtil.isEmpty(gsOrderEntity.getWorkMode())?gsOrderEntity.getWorkMode() : "离线");
                    }
                    holder.tv_lineStatus.setTextColor(context.getResources().getColor(R.color.color_ff5e45));
                }

                holder.tv_reason.setVisibility(View.GONE);
                // Signal colour bands: above 95 uses the first colour, 70 to 95 the second, below
                // 70 the third; for example an rssi of 80 falls in the 70 to 95 band.
                if (!CheckUtil.isEmpty(gsOrderEntity.getRssi())){
                    holder.ll_lastRssi.setVisibility(View.VISIBLE);
                    int rssiValue=Integer.parseInt(gsOrderEntity.getRssi());
                    if (rssiValue>95){
                        holder.tv_rssi.setTextColor(context.getResources().getColor(R.color.color_FF491C));
                    }else if (rssiValue<=95&&rssiValue>=70){
                        holder.tv_rssi.setTextColor(context.getResources().getColor(R.color.color_FFD13E));
                    }else if (rssiValue<70){
                        holder.tv_rssi.setTextColor(context.getResources().getColor(R.color.color_35E264));
                    }
                    // When there is no description the colour chosen above is overwritten with the
                    // neutral colour, so the bands only apply when a description is shown next to
                    // the value.
                    if (!CheckUtil.isEmpty(gsOrderEntity.getRssiDesc())){
                        holder.tv_rssi.setText(gsOrderEntity.getRssi()+"  "+gsOrderEntity.getRssiDesc());
                    }else {
                        holder.tv_rssi.setTextColor(context.getResources().getColor(R.color.color_333333));
                        holder.tv_rssi.setText(gsOrderEntity.getRssi());
                    }
                }else if (!CheckUtil.isEmpty(gsOrderEntity.getRssiDesc())){
                    holder.ll_lastRssi.setVisibility(View.VISIBLE);
                    holder.tv_rssi.setTextColor(context.getResources().getColor(R.color.color_333333));
                    holder.tv_rssi.setText(gsOrderEntity.getRssiDesc());
                }else {
                    holder.ll_lastRssi.setVisibility(View.GONE);
                }
            }
        }


        // Battery count and locked slot count are only shown for types 1 and 2.
        if (selectDeviceType != 1 && selectDeviceType != 2) {
            holder.ll_boxUseStatus.setVisibility(View.GONE);
        } else {
            holder.ll_boxUseStatus.setVisibility(View.VISIBLE);
            holder.tv_boxUse.setText("柜内宝数：" + gsOrderEntity.getBatteryNumShow());
            holder.tv_boxLend.setText("锁仓个数：" + gsOrderEntity.getLockedWareNumShow());
        }

        // The settings button is only visible for type 2, so mItemSetButtonClickListener can only
        // fire for rows bound under that type.
        if (selectDeviceType==2){
            holder.tv_set.setVisibility(View.VISIBLE);
        }else {
            holder.tv_set.setVisibility(View.GONE);
        }

        if (!CheckUtil.isEmpty(gsOrderEntity.getAssetModel())){
            holder.tv_assetModel.setVisibility(View.VISIBLE);
            holder.tv_assetModel.setText(gsOrderEntity.getAssetModel());
        }else {
            holder.tv_assetModel.setVisibility(View.GONE);
        }

        if (!CheckUtil.isEmpty(gsOrderEntity.getHeartbeatTime())){
            holder.tv_onlineTime.setVisibility(View.VISIBLE);
            // CommonUtil.compareHour decides on the raw heartbeat time whether to highlight, while
            // the text shown uses the separately formatted getHeartbeatTimeShow.
            if (CommonUtil.compareHour(gsOrderEntity.getHeartbeatTime())){
                holder.tv_onlineTime.setTextColor(context.getResources().getColor(R.color.color_FF491C));
            }else {
                holder.tv_onlineTime.setTextColor(context.getResources().getColor(R.color.color_333333));
            }

            holder.tv_onlineTime.setText("最后在线时间："+gsOrderEntity.getHeartbeatTimeShow());
        }else {
            holder.tv_onlineTime.setVisibility(View.GONE);
        }
        //判断如果是代理商账号则不展示此项
        if (CommonUtil.isDaiLi()){
            holder.tv_offlineTime.setVisibility(View.GONE);
        }else {
            // The count is parsed from getOfflineNums but the display uses getOfflineNumsShow;
            // more than 10 highlights it, so 11 is highlighted and 10 is not.
            if (!CheckUtil.isEmpty(gsOrderEntity.getOfflineNums())){
                holder.tv_offlineTime.setVisibility(View.VISIBLE);
                if (Integer.parseInt(gsOrderEntity.getOfflineNums())>10){
                    holder.tv_offlineTime.setTextColor(context.getResources().getColor(R.color.color_FF491C));
                }else {
                    holder.tv_offlineTime.setTextColor(context.getResources().getColor(R.color.color_333333));
                }
                holder.tv_offlineTime.setText("近24h离线次数："+gsOrderEntity.getOfflineNumsShow());
            }else {
                holder.tv_offlineTime.setVisibility(View.GONE);
            }
        }

        // Network health and cancel rate follow the same rule as the battery block and are only
        // shown for types 1 and 2.
        if (selectDeviceType != 1 && selectDeviceType != 2){
            holder.ll_netWorkStatus.setVisibility(View.GONE);
            holder.tv_orderCancelRate.setVisibility(View.GONE);
        }else {
            holder.ll_netWorkStatus.setVisibility(View.VISIBLE);
            holder.tv_orderCancelRate.setVisibility(View.VISIBLE);
            // A "-" description always gets the neutral colour regardless of the health code;
            // otherwise codes 0 to 4 each pick a colour.
            if (gsOrderEntity.getNetHealthDescShow().equals("-")){
                holder.tv_netWorkStatus.setTextColor(context.getResources().getColor(R.color.color_333333));
            }else {
                if (gsOrderEntity.getNetHealthCode()==0){
                    holder.tv_netWorkStatus.setTextColor(context.getResources().getColor(R.color.color_333333));
                }else if (gsOrderEntity.getNetHealthCode()==1){
                    holder.tv_netWorkStatus.setTextColor(context.getResources().getColor(R.color.color_35E264));
                }else if (gsOrderEntity.getNetHealthCode()==2){
                    holder.tv_netWorkStatus.setTextColor(context.getResources().getColor(R.color.color_FF8023));
                }else if (gsOrderEntity.getNetHealthCode()==3){
                    holder.tv_netWorkStatus.setTextColor(context.getResources().getColor(R.color.color_FFD13E));
                }else if (gsOrderEntity.getNetHealthCode()==4){
                    holder.tv_netWorkStatus.setTextColor(context.getResources().getColor(R.color.color_FF491C));
                }
            }
            holder.tv_netWorkStatus.setText(gsOrderEntity.getNetHealthDescShow());

            // The percent sign is only appended to a real value, so "-" stays bare while for
            // example "3.5" becomes "3.5%".
            if (gsOrderEntity.getCancelRateIn24HShow().equals("-")){
                holder.tv_orderCancelRate.setText("近24h订单取消率："+gsOrderEntity.getCancelRateIn24HShow());
            }else {
                holder.tv_orderCancelRate.setText("近24h订单取消率："+gsOrderEntity.getCancelRateIn24HShow()+"%");
            }
        }

        //状态
        addTextMethod(gsOrderEntity.getDeviceStatus(), holder.tagFlowLayout, holder);
    }

    /**
     * Shows at most three status tags in the flow layout, or hides the status row when the list is
     * null or empty; for example five tags display only the first three.
     */
    private void addTextMethod(List<String> tagList, TagFlowLayout tagsLayout, final ViewHolder holder) {
        List<String> mGsDeviceStatusList = new ArrayList<>();
        if (tagList != null && tagList.size() > 0) {
            mGsDeviceStatusList.clear();

            holder.rl_status.setVisibility(View.VISIBLE);
            tagsLayout.setVisibility(View.VISIBLE);
            // show at most the first three tags
            if (tagList.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    String item = tagList.get(i);
                    mGsDeviceStatusList.add(item);
                }
            } else {
                mGsDeviceStatusList.addAll(tagList);
            }


            // A new TagAdapter is built on every bind, so the flow layout always reflects the
            // current entity rather than a recycled row's tags.
            tagsLayout.setAdapter(new TagAdapter<String>(mGsDeviceStatusList) {

                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    // Each tag inflates its own view from the adapter's context with no parent
                    // attached.
                    View view = LayoutInflater.from(context)
                            .inflate(R.layout.layout_tag_shop,
                                    null);
                    final TextView tv = (TextView) view.findViewById(R.id.shop_tag);
                    tv.setText(o);

                    return view;

                }

            });
        } else {
            holder.rl_status.setVisibility(View.GONE);
        }


    }

    /**
     * The listener receives the clicked row view, its entity and its bound position from onClick.
     */
    public void setOnItemClickListener(IOnRecyclerViewItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Set before rows are clicked; a null listener makes the tv_set click do nothing.
     */
    public void setClickSetButtonListener(IOnRecyclerViewItemClickListener listener) {
        mItemSetButtonClickListener = listener;
    }

    /**
     * Caches every row view once so binding avoids repeated findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_macAddress;
        public TextView tv_lastOrderDate;
        public TextView tv_power;

        public TextView tv_lineStatus,tv_reason,tv_set;


        public LinearLayout ll_boxUseStatus;
        public TextView tv_boxUse;
        public TextView tv_boxLend;

        public RelativeLayout rl_status;

        public TagFlowLayout tagFlowLayout;

        public TextView tv_assetModel;
        public TextView tv_onlineTime;
        public TextView tv_offlineTime;
        public LinearLayout ll_lastRssi;
        public TextView tv_rssi;
        public TextView tv_orderCancelRate;
        public LinearLayout ll_netWorkStatus;
        public TextView tv_netWorkStatus;

        /**
         * With isHead true no views are looked up and every field stays null; this adapter always
         * passes false.
         */
        public ViewHolder(View view, boolean isHead) {
            super(view);
            if (!isHead) {


                tv_macAddress = (TextView) view.findViewById(R.id.tv_macAddress);
                tv_lastOrderDate = (TextView) view.findViewById(R.id.tv_orderTime);

                tv_power = (TextView) view.findViewById(R.id.tv_power);

                tv_lineStatus = (TextView) view.findViewById(R.id.tv_lineStatus);
                tv_reason = (TextView) view.findViewById(R.id.tv_reason);
                tv_set = (TextView) view.findViewById(R.id.tv_set);

                // The holder's field names differ from some layout ids, for example
                // ll_boxUseStatus maps to ll_boxCabStatus and tv_boxLend maps to tv_uselend.
                ll_boxUseStatus=(LinearLayout)view.findViewById(R.id.ll_boxCabStatus);
                tv_boxUse=(TextView)view.findViewById(R.id.tv_useCab);
                tv_boxLend=(TextView)view.findViewById(R.id.tv_uselend);

                rl_status = (RelativeLayout) view.findViewById(R.id.rl_status);

                tagFlowLayout = (TagFlowLayout) view.findViewById(R.id.id_flowlayout);

                tv_assetModel = (TextView) view.findViewById(R.id.tv_assetModel);
                tv_onlineTime = (TextView) view.findViewById(R.id.tv_onlineTime);
                tv_offlineTime = (TextView) view.findViewById(R.id.tv_offlineTime);

                ll_lastRssi = (LinearLayout) view.findViewById(R.id.ll_lastRssi);
                tv_rssi = (TextView) view.findViewById(R.id.tv_rssi);
                tv_orderCancelRate = (TextView) view.findViewById(R.id.tv_orderCancelRate);

                ll_netWorkStatus = (LinearLayout) view.findViewById(R.id.ll_netWorkStatus);
                tv_netWorkStatus = (TextView) view.findViewById(R.id.tv_netWorkStatus);
            }
        }
    }
}
