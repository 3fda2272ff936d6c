/*
 * Binds a shop's WiFi entries into rows where the whole row is clickable, and sends each tap to
 * one item listener with the row's position and entity. The click listener is attached once, when
 * a row view is created. The position and entity tags are refreshed at every bind, so a reused
 * view reports its current item. Only view type TYPE_ITEM is inflated.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.bean.GSWifiEntity;

public class GSSelectShopWifiListAdapter extends GSBaseLoadMoreRecyclerAdapter<GSWifiEntity, GSSelectShopWifiListAdapter.ViewHolder> implements View.OnClickListener {
    public static final int TYPE_ITEM = 0;
    private Context context;
    /**
     * The listener set on this instance.
     */
    private IOnRecyclerViewItemClickListener mItemClickListener;

    public GSSelectShopWifiListAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder item_holder = null;
        switch (viewType) {
            case TYPE_ITEM:
                View item_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_selectshop_wifi_item, parent, false);
                // Set at creation rather than at bind; one adapter instance handles every row, and
                // each row is identified by its tags.
                item_view.setOnClickListener(this);
                item_holder = new ViewHolder(item_view, false);
                break;
        }
        return item_holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        try {
            GSWifiEntity gsWifiInfoEntity = getItem(position);
            // The position is the plain tag, which onClick casts back to int; the entity goes
            // under the key R.id.item_view.
            holder.itemView.setTag(position);
            holder.itemView.setTag(R.id.item_view, gsWifiInfoEntity);
            initData(gsWifiInfoEntity, holder);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        if (mItemClickListener != null) {
            // Hands over the tagged entity; the select screen ignores it and looks the item up
            // again by position.
            mItemClickListener.onItemClick(v, v.getTag(R.id.item_view), position);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_wifiName;
        public TextView tv_deviceNum;
        /**
         * With footItem true, both text fields stay null.
         */
        public ViewHolder(View itemView, boolean footItem) {
            super(itemView);
            if (!footItem) {
                this.tv_wifiName = (TextView) itemView.findViewById(R.id.tv_wifiName);
                this.tv_deviceNum = (TextView) itemView.findViewById(R.id.tv_deviceNum);
            }
        }
    }


    private void initData(GSWifiEntity gsWifiInfoEntity, ViewHolder holder) {
        holder.tv_wifiName.setText(gsWifiInfoEntity.getWifiSsid());
        holder.tv_deviceNum.setText(gsWifiInfoEntity.getDeviceNum());
    }

    /**
     * Replaces any earlier listener; with null, taps do nothing.
     */
    public void setOnItemClickListener(IOnRecyclerViewItemClickListener listener) {
        this.mItemClickListener = listener;
    }


}
