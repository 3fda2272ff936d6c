/*
 * Lists shop beans as rows that show only the shop name and passes row clicks to a listener.
 * onCreateItemViewHolder inflates one row layout and makes this adapter the row's click handler.
 * onBindItemViewHolder stores the position and the bean as tags on the row and fills in the name.
 * onClick reads both tags back and hands them to the listener given through
 * setOnTaskItemClickListener.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.adapter;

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
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.ShopBean;

public class GsBdShopAdapter extends GSBaseLoadMoreRecyclerAdapter<ShopBean, GsBdShopAdapter.ViewHolder>
        implements View.OnClickListener {
    public static final int TYPE_ITEM = 0;
    private boolean isShowAll = false;
    private Context context;
    /**
     * Each instance of this adapter holds its own listener. The last
     * setOnTaskItemClickListener call on an instance replaces it for that instance.
     */
    private IOnRecyclerViewItemClickListener ItemClickListener;

    public GsBdShopAdapter(Context context)
    {
        this.context = context;
        isShowAll = false;
    }
    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        // Only TYPE_ITEM builds a holder; any other view type falls through and returns null.
        switch (viewType) {
            case TYPE_ITEM:
                View item_view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_kareport_shop_item, parent, false);
                // One adapter instance handles clicks for every row, so the tags set at bind time
                // are what tell onClick which row was hit.
                item_view.setOnClickListener(this);
                viewHolder = new ViewHolder(item_view,false);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, final int position) {
        // Any exception while binding is printed and swallowed, so one failing item does not stop
        // the other rows from binding.
        try {
            ShopBean shopBean = this.getItem(position);
            // The plain tag holds the position and the keyed tag holds the bean, and both are
            // reset on every bind of a recycled holder. onClick casts the plain tag to Integer, so
            // it must be set before a click can be handled.
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view,shopBean);
            initData((ShopBean)shopBean,holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Adds nothing to the base class count; the override only returns it.
        int count = super.getItemCount();
        return count;
    }


    @Override
    public boolean isPinnedPosition(int position) {
        // No row is reported as pinned.
        return false;
    }

    private void initData(ShopBean reportBean,ViewHolder holder){
        // A null item leaves the holder's earlier text in place, because recycled holders are not
        // cleared here.
        if(reportBean!=null)
        {
            holder.tv_ka_shopname.setText(reportBean.getShopName());
        }
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout item_view;
        private TextView tv_ka_shopname;
        /**
         * When isHeader is true no child views are looked up and both fields stay null; this
         * adapter always passes false.
         */
        public ViewHolder(View view,boolean isHeader) {
            super(view);
            if(!isHeader) {
                tv_ka_shopname =view.findViewById(R.id.tv_ka_shopname);
                item_view=view.findViewById(R.id.item_view);
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Reports the clicked view, its bound bean and its position. When no listener has been
        // set, the click is ignored after the tag is read.
        int pos = (Integer) v.getTag();
        if (ItemClickListener != null) {
            ItemClickListener.onItemClick(v, v.getTag(R.id.item_view), pos );
        }
    }

    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener clickListener) {
        ItemClickListener = clickListener;
    }
}
