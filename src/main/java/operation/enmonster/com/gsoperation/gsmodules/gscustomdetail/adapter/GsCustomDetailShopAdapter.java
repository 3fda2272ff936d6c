/*
 * Lists the shop names of a custom record (CSCustomBean.ShopBeans) and caps the list at five rows
 * unless all are requested. The cap lives only in getItemCount, which reports at most 5 while
 * isShowAll is false, so positions past 4 are never bound. setShowAll changes the flag and calls
 * notifyDataSetChanged so the RecyclerView re-reads the count and rebinds. Binding stores the
 * position and the bean as tags on the item_view. onClick forwards them to the listener from
 * setOnTaskItemClickListener.
 */
package operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.adapter;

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
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean.CSCustomBean;

public class GsCustomDetailShopAdapter extends GSBaseLoadMoreRecyclerAdapter<CSCustomBean.ShopBeans, GsCustomDetailShopAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Each instance of this adapter keeps its own listener, set by
     * setOnTaskItemClickListener.
     */
    private IOnRecyclerViewItemClickListener ItemClickListener;
    private Context context;
    /**
     * Starts false, so a new adapter shows the capped list until setShowAll(true) is called.
     */
    private boolean isShowAll = false;
    public static final int TYPE_ITEM = 0;
    public GsCustomDetailShopAdapter(Context context){
        this.context = context;
        isShowAll =false;
    }

    public void setShowAll(boolean shall){
        // notifyDataSetChanged is required here; without it the RecyclerView would keep the old
        // count after the flag changes.
        isShowAll = shall;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // Only view type 0 gets a holder; other types return null.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_shop_item, parent, false);
            view.setOnClickListener(this);
            holder = new ViewHolder(view, false);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        // Binding errors are printed and swallowed, so the row keeps its previous shop name.
        try {
            CSCustomBean.ShopBeans shopBean = getItem(position);
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view, shopBean);
            initData(shopBean,holder);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Unless all items are requested, at most five shops are shown
    @Override
    public int getItemCount() {
        // For example, with 8 shops and isShowAll false this returns 5, with 3 shops it returns 3,
        // and with isShowAll true it returns 8.
        return (isShowAll || super.getItemCount() <= 5 ? super.getItemCount() : 5);
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }
    private void initData(CSCustomBean.ShopBeans shopBean, ViewHolder holder ) {
        // A null shop leaves the name from the holder's last binding in place.
        if (shopBean !=null){
            holder.tv_shopname.setText(shopBean.getShopName());
        }
    }

    @Override
    public void onClick(View view) {
        // The position comes from the tag set in onBindItemViewHolder, and the bean from the
        // R.id.item_view tag.
        int position = (int) view.getTag();
        if(ItemClickListener != null){
            ItemClickListener.onItemClick(view,view.getTag(R.id.item_view), position);
        }
    }
    /**
     * A later call overwrites the listener; with none set, clicks are ignored.
     */
    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener clickListener){
        ItemClickListener = clickListener;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_shopname ,tv_shoptype ;
        private RelativeLayout item_view;
        public ViewHolder(View view, boolean isHead) {
            super(view);
            if (!isHead) {
                tv_shopname = (TextView) view.findViewById(R.id.tv_shopname);
                tv_shoptype = (TextView) view.findViewById(R.id.tv_shoptype);
                item_view = (RelativeLayout) view.findViewById(R.id.item_view);
            }
        }
    }
}
