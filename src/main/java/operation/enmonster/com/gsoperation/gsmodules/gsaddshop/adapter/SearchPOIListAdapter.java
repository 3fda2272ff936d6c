/*
 * Shows shop search results as rows of name and address, with the last position always drawn as a
 * footer that offers creating a new shop. The footer label is set by updateShopName and redrawn at
 * once. Every row, the footer included, uses this adapter as click listener; onClick passes the
 * position tag and the data tag to the listener set by setOnItemClickListener. The footer has no
 * data tag, so its click delivers null data.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gsmodules.gsaddshop.bean.GSPoiShopInfo;

/**
 * 搜索门店adapter
 *
 */
public class SearchPOIListAdapter extends GSBaseLoadMoreRecyclerAdapter<GSPoiShopInfo, SearchPOIListAdapter.ViewHolder>
        implements View.OnClickListener {
    public static final int TYPE_ITEM = 0;
    /**
     * View type given to the last position by getItemViewType.
     */
    public static final int TYPE_FOOTER = 4;

    private Context context;
    /**
     * The listener last set on this instance is the one this instance calls.
     */
    private IOnRecyclerViewItemClickListener mItemClickListener;
    /**
     * Footer label; starts as the bare prefix until updateShopName replaces it.
     */
    private String addShopName = "创建新的门店:";

    public SearchPOIListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, e.g. with 4 items counted, position 3 gets
        // TYPE_FOOTER and positions 0-2 the base type.
        return position == getItemCount() - 1 ? TYPE_FOOTER : super.getItemViewType(position);
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poi_search, parent, false);
            view.setOnClickListener(this);
            holder = new ViewHolder(view, false);
        } else if (viewType == TYPE_FOOTER) {
            // The footer is clickable too and reports through the same onClick.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poi_not_search, parent, false);
            view.setOnClickListener(this);
            holder = new FooterItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        // The footer check must come first, because FooterItemViewHolder is also a ViewHolder.
        if (holder instanceof FooterItemViewHolder) {
            FooterItemViewHolder footerItemViewHolder = (FooterItemViewHolder) holder;
            footerItemViewHolder.tv_searchTips.setText("没有找到您输入的门店?");
            // Only the position tag is set here; the footer view never gets an item_view tag, so
            // getTag(R.id.item_view) returns null in onClick.
            footerItemViewHolder.tv_addShopName.setText(addShopName);
            // 通过position，holder.itemView转换
            holder.itemView.setTag(position);
        } else {

            try {
                // 通过position，holder.itemView转换
                // 这里调用父类的方法getItem
                GSPoiShopInfo tempObject = getItem(position);
                holder.itemView.setTag(position);
                holder.itemView.setTag(R.id.item_view, tempObject);
                initData(tempObject, holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Redraws all rows so the footer shows the new label right away.
     */
    public void updateShopName(String addShopName) {
        this.addShopName = addShopName;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // The position tag is set for both row kinds, so this unboxing works for the footer too.
        int position = (int) view.getTag();
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(view, view.getTag(R.id.item_view), position);
        }
    }

    private void initData(GSPoiShopInfo gsShopItemInfoEntity, ViewHolder holder) {
        holder.tv_shopName.setText(gsShopItemInfoEntity.getShopName());
        holder.tv_shopAddress.setText(gsShopItemInfoEntity.getAddress());
    }

    /**
     * 自定义ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_shopName, tv_shopAddress;

        public ViewHolder(View itemViews, boolean isHead) {
            super(itemViews);
            // The footer passes true, so these fields stay null in it and its own views are looked
            // up in FooterItemViewHolder.
            if (!isHead) {
                tv_shopName = (TextView) itemViews.findViewById(R.id.tv_shopName);
                tv_shopAddress = (TextView) itemViews.findViewById(R.id.tv_shopAddress);
            }
        }
    }


    /**
     * 底层viewholder
     */
    public static class FooterItemViewHolder extends ViewHolder {
        private TextView tv_searchTips;
        private TextView tv_addShopName;

        public FooterItemViewHolder(View itemViews) {
            // Builds the base holder as a header so it skips the shop row lookups that the footer
            // layout does not need.
            super(itemViews, true);
            tv_searchTips = (TextView) itemViews.findViewById(R.id.tv_noSearchTip);
            tv_addShopName = (TextView) itemViews.findViewById(R.id.tv_addShopName);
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
