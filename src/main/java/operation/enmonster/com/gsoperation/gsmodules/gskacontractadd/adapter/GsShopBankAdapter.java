/*
 * Lists ShopBean shops for linking to a bank account. Each row shows the name, a group or BD
 * label, the address and a radio icon. Only shops whose isSelect is true get a row click listener
 * and a visible radio. On a click, onClick reads the position and bean tags set at bind time,
 * redraws the icon and passes the row to the listener given to the constructor or to
 * setOnTaskItemClickListener.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.ShopBean;

/** 选择打款账号 门店列表
 * */

public class GsShopBankAdapter extends GSBaseLoadMoreRecyclerAdapter<ShopBean,
        GsShopBankAdapter.ViewHolder> implements View.OnClickListener {




    private Context context;
    private int iBankItem = 0;
    private IOnRecyclerViewItemClickListener ItemClickListener;
    public static final int TYPE_ITEM = 0;

    /**
     * The listener is stored in an instance field, so it is the one used by onClick.
     */
    public GsShopBankAdapter(Context context,int banknum, IOnRecyclerViewItemClickListener listener) {
        this.context = context;
        this.iBankItem = banknum;
        ItemClickListener = listener;
    }

    /**
     * Only rebinds all rows. getItemCount here has no cap that depends on a show-all flag.
     */
    public void setShowAll(boolean shall) {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_licence_bankshop_item,
                            parent, false);
            // This root listener is set once. initData later sets or clears the listener on
            // item_view for each bound shop.
            view.setOnClickListener(this);
            holder = new ViewHolder(view, false);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(GsShopBankAdapter.ViewHolder holder, int position) {
        try {
            ShopBean bean = getItem(position);
            // onClick reads these tags from the clicked view, so the view that received the click
            // must be the one carrying them.
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view, bean);
            initData(position, bean, holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData(final int pos, ShopBean bean, ViewHolder holder) {
        if (bean!=null){
            // Both branches set the radio's visibility, because a recycled row may have been
            // hidden or shown before.
            if (bean.isSelect()) {
                holder.item_view.setOnClickListener(this);
                // 复用的条目可能之前被隐藏
                holder.ll_img_choose_shop.findViewById(R.id.img_choose_shop).setVisibility(View.VISIBLE);
            } else{
                // With a null listener, tapping a non-selected shop reaches neither onClick nor
                // the item listener.
                holder.item_view.setOnClickListener(null);
                ImageView img_choose_shop = (ImageView) holder.ll_img_choose_shop.findViewById(R.id.img_choose_shop);
                img_choose_shop.setVisibility(View.GONE);
            }
            holder.tv_chooseshop_name.setText(bean.getShopName());
            holder.ll_img_choose_shop.setTag(pos);
            // The label is hidden only when both the group name and the BD name are empty.
            // Otherwise the group name wins. With an empty group and a BD named X, the text is "
            // X", with two leading spaces.
            if (TextUtils.isEmpty(bean.getGroupName())&&TextUtils.isEmpty(bean.getBdName()))//母公司 BD
                holder.tv_chooseshop_group.setVisibility(View.GONE);
            else{
                holder.tv_chooseshop_group.setVisibility(View.VISIBLE);
                holder.tv_chooseshop_group.setText(!TextUtils.isEmpty(bean.getGroupName())?bean.getGroupName()
                        :"  " + (!TextUtils.isEmpty(bean.getBdName())?bean.getBdName():""));
            }
            holder.tv_chooseshop_address.setText(bean.getAddress());// 地址
            ImageView img_choose_shop = (ImageView) holder.ll_img_choose_shop.findViewById(R.id.img_choose_shop);
            // At bind time the radio icon follows isBindBank, while onClick redraws it from
            // isSelect.
            img_choose_shop.setImageResource(bean.isBindBank()?R.mipmap.icon_radio_select
                    :R.mipmap.icon_radio);

        }

    }

    @Override
    public int getItemCount() {
        // No cap is applied, so every shop in the base list gets a row.
        int size = super.getItemCount();
        return size;
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Expects the Integer position and the ShopBean tags written in onBindItemViewHolder. A
        // click on a view without them fails on the cast or the bean access.
        int position = (int) v.getTag();
        ShopBean bean = (ShopBean) v.getTag(R.id.item_view);
        // Looks up the radio inside the clicked view, which must contain R.id.img_choose_shop.
        ImageView img_choose_shop = (ImageView) v.findViewById(R.id.img_choose_shop);
        img_choose_shop.setImageResource(bean.isSelect()?R.mipmap.icon_radio_select
                :R.mipmap.icon_radio);
        if (ItemClickListener != null) {
            ItemClickListener.onItemClick(v, v.getTag(R.id.item_view), position);
        }
    }

    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener listener) {
        ItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_img_choose_shop = null;
        private TextView tv_chooseshop_name;
        private TextView tv_chooseshop_group;
        private TextView tv_chooseshop_address;
        private RelativeLayout item_view;

        public ViewHolder(View view, boolean isHead) {
            super(view);
            if (!isHead) {
                ll_img_choose_shop = (LinearLayout) view.findViewById(R.id.ll_img_choose_shop);
                tv_chooseshop_name = (TextView) view.findViewById(R.id.tv_chooseshop_name);
                tv_chooseshop_group = (TextView) view.findViewById(R.id.tv_chooseshop_group);
                tv_chooseshop_address = (TextView) view.findViewById(R.id.tv_chooseshop_address);
                item_view = (RelativeLayout) view.findViewById(R.id.item_view);
            }
        }

    }


}
