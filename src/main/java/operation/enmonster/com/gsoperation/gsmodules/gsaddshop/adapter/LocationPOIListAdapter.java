/*
 * Lists Poi entries with title, address and a check mark shown when the entry's isSelected flag is
 * true. Rows share this adapter as their click listener; onClick moves the selection through
 * upDateSelect and then calls the listener set by setOnItemClickListener with the row's position
 * and Poi from its view tags. mSelectedPos is learned while binding and checked against the list
 * before it is used. Clicks are ignored entirely, selection included, while no listener is set.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gsmodules.gsaddshop.bean.Poi;

public class LocationPOIListAdapter extends GSBaseLoadMoreRecyclerAdapter<Poi, LocationPOIListAdapter.ViewHolder>
        implements View.OnClickListener {
    public static final int TYPE_ITEM = 0;

    private Context context;
    /**
     * The listener set on this instance.
     */
    private IOnRecyclerViewItemClickListener mItemClickListener;
    /**
     * Index of the selected row, or -1 when none is known; set by initData when a selected row is
     * bound and moved by upDateSelect.
     */
    private int mSelectedPos = -1;
    private RecyclerView rv;

    public LocationPOIListAdapter(Context context, RecyclerView rv) {
        this.context = context;
        this.rv = rv;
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
        ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_choose, parent, false);
            view.setOnClickListener(this);
            holder = new ViewHolder(view, false);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        try {
            // 通过position，holder.itemView转换
            // 这里调用父类的方法getItem
            Poi tempObject = getItem(position);
            holder.itemView.setTag(position);
            holder.itemView.setTag(R.id.item_view, tempObject);
            initData(tempObject, holder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * The argument is ignored; this only redraws every row.
     */
    public void updateShopName(String addShopName) {
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        if (mItemClickListener != null) {
            // Selection is moved before the listener runs, so the listener sees the updated flags.
            upDateSelect(position);
            mItemClickListener.onItemClick(view, view.getTag(R.id.item_view), position);
        }
    }

    private void initData(Poi gsShopItemInfoEntity, ViewHolder holder, int position) {
        holder.tv_AddressTitle.setText(gsShopItemInfoEntity.title);
        holder.tv_AddressDesc.setText(gsShopItemInfoEntity.address);
        // If several entries are flagged, mSelectedPos ends at the last one bound.
        if(gsShopItemInfoEntity.isSelected){
            mSelectedPos = position;
        }
        if (gsShopItemInfoEntity.isSelected) {
            holder.iv_select.setVisibility(View.VISIBLE);
        }else{
            holder.iv_select.setVisibility(View.GONE);
        }

    }

    private void upDateSelect(int i) {
        // Forgets a stale index: one past the end of the list after it shrank, or a row whose flag
        // was cleared elsewhere.
        if(mSelectedPos != -1 && (mSelectedPos >= getList().size() || !getList().get(mSelectedPos).isSelected)){
            mSelectedPos = -1;
        }
        // With no known selection nothing changes. Otherwise, e.g. row 1 selected and row 3
        // clicked, row 1 is cleared and redrawn, then row 3 is flagged and redrawn; clicking the
        // selected row itself changes nothing.
        if(mSelectedPos == -1){
        }else if(mSelectedPos != i){
            getList().get(mSelectedPos).isSelected = false;
            notifyItemChanged(mSelectedPos);
            mSelectedPos = i;
            getList().get(mSelectedPos).isSelected = true;
            notifyItemChanged(mSelectedPos);
        }
    }

    /**
     * 自定义ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_AddressTitle, tv_AddressDesc;
        public ImageView iv_select;

        /**
         * With isHead true the title, description and check-mark fields stay null.
         */
        public ViewHolder(View itemViews, boolean isHead) {
            super(itemViews);
            if (!isHead) {
                tv_AddressTitle = (TextView) itemViews.findViewById(R.id.tv_AddressTitle);
                tv_AddressDesc = (TextView) itemViews.findViewById(R.id.tv_AddressDesc);
                iv_select = (ImageView) itemViews.findViewById(R.id.iv_select);
            }
        }
    }

    /**
     * 添加item Click的点击监听
     *
     * @param listener    监听实现类
     */
    public void setOnItemClickListener(IOnRecyclerViewItemClickListener listener) {
        mItemClickListener = listener;
    }

}
