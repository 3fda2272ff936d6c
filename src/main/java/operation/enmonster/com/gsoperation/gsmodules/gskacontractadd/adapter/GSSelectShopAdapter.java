/*
 * Draws a list of ShopBean shops. A row either offers a radio choice or, when the shop's
 * isIfSelect flag is false, shows a greyed name with a no-contract label and cannot be clicked.
 * Binding stores the position and the bean as tags on the row view, and the shared onClick reads
 * them back and passes them to the listener from setOnItemClickListener. Selection state lives in
 * each ShopBean and the adapter only draws it, so callers change the bean flags and then refresh
 * the list.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.AppBaseActivity;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.ShopBean;

/** 选择打款账号 门店列表
 **/

public class GSSelectShopAdapter extends GSBaseLoadMoreRecyclerAdapter<ShopBean,
        GSSelectShopAdapter.ViewHolder> implements View.OnClickListener{

    public static final int TYPE_ITEM = 0;

    /**
     * Used in initData for colour and string lookups, so it must be set before any row is bound.
     */
    private AppBaseActivity context;
    private IOnRecyclerViewItemClickListener mItemClickListener;

    private boolean chooseAll = true;

    /** 是否选中所有门店 */
    public void setChooseAll(boolean chooseAll) {
        // Storing the flag is followed by notifyDataSetChanged, which rebinds every visible row.
        this.chooseAll = chooseAll;
        notifyDataSetChanged();
    }

    public GSSelectShopAdapter(AppBaseActivity context) {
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
        // Only TYPE_ITEM (0) inflates a row, so any other viewType reaching this method gets a
        // null holder.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_select_store,
                            parent, false);
            // A click listener is set here at creation and again on each bind, so recycled rows
            // keep it.
            view.setOnClickListener(this);
            holder = new ViewHolder(view, false);
        }
        return holder;
    }


    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        try {
            ShopBean gsStoreInfoBean = getItem(position);
            // onClick reads the unkeyed tag as the int position and the tag keyed by
            // R.id.item_view as the bean. Both must be set here before the row can be clicked.
            holder.itemView.setTag(position);
            holder.itemView.setTag(R.id.item_view, gsStoreInfoBean);
            holder.itemView.setOnClickListener(this);
            initData(gsStoreInfoBean,holder,position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The cast expects the Integer tag written in onBindItemViewHolder.
        int position = (int) v.getTag();
        if (mItemClickListener!=null){
            mItemClickListener.onItemClick(v,v.getTag(R.id.item_view),position);
        }
    }

    private void initData(ShopBean gsStoreInfoBean,ViewHolder holder,int position) {
        // isIfSelect decides whether the shop can be picked at all, and isSelect then picks the
        // checked or unchecked radio icon.
        if (gsStoreInfoBean.isIfSelect()) {
            holder.rl_selectStore.setVisibility(View.VISIBLE);
            holder.iv_selectStatus.setVisibility(View.VISIBLE);
            // Each branch sets its own text colour, because a recycled holder may still carry the
            // other branch's colour.
            holder.tv_storeName.setTextColor(context.getResources().getColor(R.color.color_333333));
            holder.item_view.setClickable(true);
            if (gsStoreInfoBean.isSelect()){
                holder.iv_selectStatus.setBackgroundResource(R.mipmap.icon_radio_select);
            }else {
                holder.iv_selectStatus.setBackgroundResource(R.mipmap.icon_radio);
            }
            holder.tv_storeName.setText(gsStoreInfoBean.getShopName());
        }else {
            // INVISIBLE, unlike GONE, keeps the radio area's space in the layout, so the row width
            // matches that of selectable rows.
            holder.rl_selectStore.setVisibility(View.INVISIBLE);
            holder.iv_selectStatus.setVisibility(View.INVISIBLE);
            holder.item_view.setClickable(false);
            // Builds the name and appends the no-contract string, for example "Shop A" plus that
            // label.
            holder.tv_storeName.setText(gsStoreInfoBean.getShopName()+context.getResources().getString(R.string.txt_no_contract));
            holder.tv_storeName.setTextColor(context.getResources().getColor(R.color.color_999999));
        }

    }


    public void setOnItemClickListener(IOnRecyclerViewItemClickListener listener){
        mItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_storeName;
        public ImageView iv_selectStatus;
        public LinearLayout item_view;
        public RelativeLayout rl_selectStore;

        /**
         * When isHead is true no views are looked up and the fields stay null. The shown callers
         * always pass false.
         */
        public ViewHolder(View view, boolean isHead) {
            super(view);
            if (!isHead) {
                item_view = (LinearLayout) view.findViewById(R.id.item_view);
                tv_storeName = (TextView) view.findViewById(R.id.tv_select_storeName);
                iv_selectStatus = (ImageView) view.findViewById(R.id.iv_selectStore);
                rl_selectStore = (RelativeLayout) view.findViewById(R.id.rl_selectStore);
            }
        }
    }
}
