/*
 * Binds GSBDBean entries into list rows that show a name and a labelled code, on top of the shared
 * load-more adapter base. onCreateItemViewHolder inflates each row and makes the adapter its click
 * handler. onBindItemViewHolder stores the position and the bean as tags on item_view, then fills
 * the texts. onClick reads those tags back and forwards the view, bean and position to the
 * listener set through setOnTaskItemClickListener.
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
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.bean.GSBDBean;

/**
 * 选择BD部分
 */

public class GsBDChooseAdapter extends GSBaseLoadMoreRecyclerAdapter<GSBDBean, GsBDChooseAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Receives row clicks; it stays null until setOnTaskItemClickListener is called, and while it
     * is null onClick does nothing.
     */
    private IOnRecyclerViewItemClickListener ItemClickListener;
    private Context context;

    public GsBDChooseAdapter(Context context) {
        this.context = context;
    }

    public static final int TYPE_ITEM = 0;

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // Only TYPE_ITEM gets an inflated row; for any other view type the returned holder is
        // null.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.item_kacontract_bd_item, parent, false);
            view.setOnClickListener(this);
            holder = new ViewHolder(view, false);
        }
        return holder;

    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, final int position) {
        try {
            GSBDBean bean = getItem(position);
            // The position goes in the plain tag and the bean under the R.id.item_view key, so
            // both live on the same view; onClick unboxes the plain tag as an int, so this bind
            // must have run first.
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view, bean);
            initData(bean, holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData(GSBDBean bean, ViewHolder holder) {
        if (bean == null)
            return;
        holder.tv_bd_name.setText(bean.getBdName());
        // The code text is the txt_bdcode label followed directly by the code; a null code is
        // concatenated as the text null.
        holder.tv_bd_no.setText(context.getResources().getString(R.string.txt_bdcode) + bean.getBdCode());
    }

    @Override
    public void onClick(View view) {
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
        private TextView tv_bd_name = null;
        private TextView tv_bd_no = null;
        private RelativeLayout item_view;

        /**
         * Every caller in this adapter passes false; with true the child fields would stay null
         * and binding would fail inside the try block.
         */
        public ViewHolder(View itemView, boolean isHeaderView) {
            super(itemView);
            if (isHeaderView)
                return;
            tv_bd_name = (TextView) itemView.findViewById(R.id.tv_bd_name);
            tv_bd_no = (TextView) itemView.findViewById(R.id.tv_bd_no);
            item_view = (RelativeLayout) itemView.findViewById(R.id.item_view);
        }
    }

    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener tCliclistener) {
        this.ItemClickListener = tCliclistener;
    }
}
