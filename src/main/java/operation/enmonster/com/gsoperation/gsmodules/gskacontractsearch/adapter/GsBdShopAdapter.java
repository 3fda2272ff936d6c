/*
 * Lists KA shops as one-line rows whose name text and colour show whether the shop is selected.
 * Each row is inflated with the adapter as its click handler. Binding tags item_view with the
 * position and the ShopBean, and a click returns both to the registered listener. The item count
 * is the base adapter's count unchanged.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.adapter;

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

/**
 * KA门店的adapter
 */

public class GsBdShopAdapter extends GSBaseLoadMoreRecyclerAdapter<ShopBean, GsBdShopAdapter.ViewHolder> implements View.OnClickListener {
    private IOnRecyclerViewItemClickListener ItemClickListener;
    private Context context;

    public GsBdShopAdapter(Context context) {
        this.context = context;
    }

    public void setShowAll(boolean shall) {
        this.isShowAll = shall;
        notifyDataSetChanged();
    }

    private boolean isShowAll = false;
    public static final int TYPE_ITEM = 0;

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // Only TYPE_ITEM gets an inflated row; for any other view type the returned holder is
        // null.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.item_kareport_shop_item, parent, false);
            view.setOnClickListener(this);
            holder = new ViewHolder(view, false);
        }
        return holder;

    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, final int position) {
        try {
            ShopBean reportBean = getItem(position);
            // The position goes in the plain tag and the ShopBean under the R.id.item_view key, so
            // onClick can return both from one view.
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view, reportBean);
            initData(reportBean, holder);
        } catch (Exception e) {
            // A binding failure is printed and swallowed, so that row keeps what it showed before.
            e.printStackTrace();
        }
    }

    private void initData(ShopBean reportBean, ViewHolder holder) {
        if (reportBean == null)
            return;

        // When isIfSelect is false, the shop name is followed by the txt_no_contract text; when it
        // is true, the name stands alone.
        holder.tv_ka_shopname.setText(reportBean.getShopName() + (reportBean.isIfSelect() ? "" : context.getResources().getString(R.string.txt_no_contract)));
        // The colour follows the same flag: color_333333 for selected shops and color_999999
        // otherwise. Setting it in both cases means a recycled row never keeps the previous shop's
        // colour.
        holder.tv_ka_shopname.setTextColor(context.getResources().getColor(reportBean.isIfSelect() ? R.color.color_333333 : R.color.color_999999));
    }

    @Override
    public void onClick(View view) {
        // Unboxes the position tag stored during bind, so a click can only be handled on a row
        // that has been bound.
        int position = (int) view.getTag();
        if (ItemClickListener != null) {
            ItemClickListener.onItemClick(view,
                    view.getTag(R.id.item_view),
                    position);
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_ka_shopname;
        private RelativeLayout item_view;

        public ViewHolder(View itemView, boolean isHeaderView) {
            super(itemView);
            // Every caller here passes false, so both child views are always looked up.
            if (isHeaderView)
                return;
            tv_ka_shopname = (TextView) itemView.findViewById(R.id.tv_ka_shopname);
            item_view = (RelativeLayout) itemView.findViewById(R.id.item_view);
        }
    }

    /**
     * A null listener makes onClick ignore clicks.
     */
    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener tCliclistener) {
        this.ItemClickListener = tCliclistener;
    }
}
