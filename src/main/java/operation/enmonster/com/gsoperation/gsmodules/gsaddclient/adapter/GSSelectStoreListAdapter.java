/*
 * Shows the stores picked for a new client in a RecyclerView backed by the base load-more
 * adapter's list. A row tap goes through one adapter-wide click handler, which reads the position
 * and item stored as view tags at bind time and forwards them to the registered listener. Each
 * row's delete area either removes the row locally and reports the new count to the hosting
 * activity, or asks that activity for delete permission, depending on the flag set through
 * setShowDeleteBtn.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddclient.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gsaddclient.activity.GsAddClientActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsaddclient.bean.GsSelectStoreItem;

public class GSSelectStoreListAdapter
        extends GSBaseLoadMoreRecyclerAdapter<GsSelectStoreItem, GSSelectStoreListAdapter.ViewHolder> implements View.OnClickListener {
    public static final int TYPE_ITEM = 0;

    private GsAddClientActivity context;
    /**
     * Each instance keeps its own listener.
     */
    private IOnRecyclerViewItemClickListener mItemClickListener;
    /**
     * When true, a delete tap removes the row at once; when false, it sends a permission request
     * to the activity.
     */
    private boolean isShowDeleteBtn;

    public GSSelectStoreListAdapter(GsAddClientActivity context) {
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
        ViewHolder holder = null;

        // 正常Item
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newclient_store, parent, false);
            view.setOnClickListener(this);
            // Only TYPE_ITEM gets a holder; any other view type returns null.
            holder = new ViewHolder(view, false);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(final ViewHolder holder, final int position) {
        try {
            final GsSelectStoreItem gsSelectStoreItem = getItem(position);
            // onClick reads these tags: the untagged slot holds the Integer position and the
            // R.id.item_view slot holds the bound item.
            holder.itemView.setTag(position);
            holder.itemView.setTag(R.id.item_view, gsSelectStoreItem);

            initData(gsSelectStoreItem, holder, position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The cast relies on the position tag set during binding.
        int position = (Integer) view.getTag();
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(view, view.getTag(R.id.item_view), position);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_storeName;
        public TextView tv_delete;
        public LinearLayout ll_delete;

        public ViewHolder(View itemView, boolean isHead) {
            super(itemView);
            if (!isHead) {
                tv_storeName = (TextView) itemView.findViewById(R.id.tv_storeName);
                tv_delete = (TextView) itemView.findViewById(R.id.tv_deleteStore);
                ll_delete = (LinearLayout) itemView.findViewById(R.id.ll_delete);
            }
        }
    }

    private void initData(final GsSelectStoreItem gsSelectStoreItem, ViewHolder holder, final int position) {
            // ifDelete 为 "0" 时置灰并隐藏删除按钮
            if (CheckUtil.isEmpty(gsSelectStoreItem) || CheckUtil.isEmpty(gsSelectStoreItem.getIfDelete()) ||
                    !gsSelectStoreItem.getIfDelete().equals("0")) {
                holder.tv_storeName.setTextColor(context.getResources().getColor(R.color.color_333333));
                holder.tv_storeName.setText(gsSelectStoreItem.getStoreName());
                holder.tv_delete.setVisibility(View.VISIBLE);
            } else {
                holder.tv_storeName.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
                holder.tv_storeName.setText(gsSelectStoreItem.getStoreName());
                holder.tv_delete.setVisibility(View.GONE);
            }


        // The listener captures the bind-time position; the full notifyDataSetChanged after a
        // removal rebinds every row so each one captures its new index.
        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        if (isShowDeleteBtn) {
                            // 删除item 并更新已选择门店的数量
                            getList().remove(position);
                            GSSelectStoreListAdapter.this.notifyDataSetChanged();
                            int num = getList().size();
                            // The size is read after the removal, so with three stores the
                            // activity receives 2.
                            context.upDateSelectStoreNum(num);
                        } else {
                            // 请求门店删除权限
                            String shopId = gsSelectStoreItem.getStoreId();
                            // The store id and the bound position go to the activity; nothing
                            // changes in the list here.
                            context.requestShopDeleteAuthory(shopId, position);
                        }
            }
        });

    }

    public void setOnItemClickListener(IOnRecyclerViewItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setShowDeleteBtn(boolean isShowDeleteBtn){
        this.isShowDeleteBtn = isShowDeleteBtn;
    }
}
