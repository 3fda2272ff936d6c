/*
 * Binds a shop's WiFi entries into rows that each have an edit button and a delete button, and
 * sends each button's click to its own listener. onBindItemViewHolder stores the row position and
 * the entity on both buttons and makes the adapter their click listener. onClick reads those tags
 * back and picks the edit or delete listener by the clicked view's id. Only view type TYPE_ITEM is
 * inflated here.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.bean.GSWifiEntity;

public class GSEditShopWifiListAdapter extends GSBaseLoadMoreRecyclerAdapter<GSWifiEntity, GSEditShopWifiListAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * The only type handled in onCreateItemViewHolder; for any other viewType that method returns
     * null.
     */
    public static final int TYPE_ITEM = 0;
    private Context context;
    /**
     * Both listeners belong to this adapter instance. Setting one affects only this instance.
     */
    private IOnRecyclerViewItemClickListener mItemClickListener;
    private IOnRecyclerViewItemClickListener mItemDeleteListener;


    public GSEditShopWifiListAdapter(Context context) {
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
                View item_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_editshop_wifi_item, parent, false);
                // footItem is false, so all four child views are looked up.
                item_holder = new ViewHolder(item_view, false);
                break;
        }
        return item_holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        // Any exception while binding, such as a null entity reaching initData, is printed, and
        // the row is left partly bound.
        try {
            GSWifiEntity gsWifiInfoEntity = getItem(position);
            // The position is stored as the plain tag and read back with an int cast in onClick.
            // The entity is stored on both buttons under the key R.id.rl_edit.
            holder.rl_edit.setTag(position);
            holder.rl_delete.setTag(position);
            // The same key, R.id.rl_edit, holds the entity on both buttons, so onClick reads it
            // with that key in both branches.
            holder.rl_edit.setTag(R.id.rl_edit, gsWifiInfoEntity);
            holder.rl_delete.setTag(R.id.rl_edit, gsWifiInfoEntity);
            // The adapter itself is the one listener for every button, so onClick must tell the
            // buttons apart by view id.
            holder.rl_edit.setOnClickListener(this);
            holder.rl_delete.setOnClickListener(this);
            initData(gsWifiInfoEntity, holder);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_edit:
                // Unboxes the Integer tag, which is the position recorded when this row was last
                // bound.
                int position = (int) v.getTag();
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, v.getTag(R.id.rl_edit), position);
                }
                break;
            case R.id.rl_delete:
                int position_delete = (int) v.getTag();
                if (mItemDeleteListener != null) {
                    // Passes the same entity and position shape as the edit branch, only to the
                    // delete listener.
                    mItemDeleteListener.onItemClick(v, v.getTag(R.id.rl_edit), position_delete);
                }
                break;
            default:
                break;
        }
    }


    /**
     * When footItem is true, no child views are looked up and all four fields stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_wifiName;
        public TextView tv_deviceNum;
        public RelativeLayout rl_edit;
        public RelativeLayout rl_delete;

        public ViewHolder(View itemView, boolean footItem) {
            super(itemView);
            if (!footItem) {
                this.tv_wifiName = (TextView) itemView.findViewById(R.id.tv_wifiName);
                this.tv_deviceNum = (TextView) itemView.findViewById(R.id.tv_deviceNum);
                this.rl_edit = (RelativeLayout) itemView.findViewById(R.id.rl_edit);
                this.rl_delete = (RelativeLayout) itemView.findViewById(R.id.rl_delete);
            }
        }
    }

    /**
     * Called only from the try block in onBindItemViewHolder, so a null entity here is caught
     * there.
     */
    private void initData(GSWifiEntity gsWifiInfoEntity, ViewHolder holder) {
        holder.tv_wifiName.setText(gsWifiInfoEntity.getWifiSsid());
        holder.tv_deviceNum.setText(gsWifiInfoEntity.getDeviceNum());
    }

    /**
     * Replaces any earlier listener; passing null silences edit clicks.
     */
    public void setOnItemClickListener(IOnRecyclerViewItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Replaces any earlier listener; passing null silences delete clicks.
     */
    public void setOnItemDeleteListener(IOnRecyclerViewItemClickListener listener) {
        this.mItemDeleteListener = listener;
    }


}
