/*
 * Lists shops for the business licence section, showing at most five rows until setShowAll(true)
 * expands the list. Each bind writes the shop name and tags the row with its position and ShopBean
 * for onClick. It also wires the review text to report that position to the OnLicenceListener
 * given to the constructor. Tapping the row itself goes to a separate item click listener, if one
 * is set.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.adapter;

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
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.ShopBean;

/**
 * 营业执照
 */
public class GsShopLLicenceAdapter extends GSBaseLoadMoreRecyclerAdapter<ShopBean, GsShopLLicenceAdapter.ViewHolder> implements View.OnClickListener{
    public static final int TYPE_ITEM = 0;
    private IOnRecyclerViewItemClickListener ItemClickListener;
    private Context context;
    /**
     * While false, getItemCount caps the list at five rows.
     */
    private boolean isShowAll = false;
    private boolean isAllShop = true;
    private OnLicenceListener shopLicenceListener = null;

    public GsShopLLicenceAdapter(Context context,OnLicenceListener licenceListener) {
        this.context = context;
        this.isShowAll = false;
        this.shopLicenceListener = licenceListener;
    }

    /**
     * Redraws the whole list so the new row cap takes effect at once.
     */
    public void setShowAll(boolean shall) {
        isShowAll = shall;
        notifyDataSetChanged();
    }

    public boolean isAllShop() {
        return isAllShop;
    }

    public void setAllShop(boolean allShop) {
        isAllShop = allShop;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        GsShopLLicenceAdapter.ViewHolder holder = null;
        // Any viewType other than TYPE_ITEM yields a null holder.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_llicence_shop_item, parent, false);
            view.setOnClickListener(this);
            holder = new GsShopLLicenceAdapter.ViewHolder(view, false);
        }

        return holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        try {
            ShopBean bean = getItem(position);
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view,bean);
            initData(position,bean,holder);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * pos is captured by the review click handler. A new handler is attached on every bind, so a
     * recycled row reports the position it was last bound to.
     */
    private void initData(final int pos, ShopBean bean, ViewHolder holder){
        if(bean!=null){
            holder.tv_shopname.setText(bean.getShopName());
            holder.tv_reviewimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The licence listener is optional, and CheckUtil.isEmpty guards the call.
                    if(!CheckUtil.isEmpty(shopLicenceListener)){
                        shopLicenceListener.onClickOpenImg(pos);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Example: with 8 shops this returns 5 while isShowAll is false and 8 once it is true.
        // With 3 shops it returns 3 either way.
        return isShowAll || super.getItemCount() <= 5 ? super.getItemCount() : 5;
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Reports the row's position and ShopBean, read from its tags. Without a listener the tap
        // does nothing.
        int position = (int) view.getTag();
        if(ItemClickListener!=null){
            ItemClickListener.onItemClick(view,view.getTag(R.id.item_view),position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_shopname,tv_reviewimg;
        private RelativeLayout item_view;

        public ViewHolder(View view,boolean isHead) {
            super(view);
            if(!isHead){
                tv_shopname = (TextView) view.findViewById(R.id.tv_shopname);
                tv_reviewimg = (TextView) view.findViewById(R.id.tv_reviewimg);
                item_view = (RelativeLayout) view.findViewById(R.id.item_view);
            }
        }
    }

    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener listener) {
        this.ItemClickListener = listener;
    }

    /**
     * Callbacks from the list. onClickOpenImg receives the tapped shop's position from its review
     * text.
     */
    public interface OnLicenceListener {
        void onClickChooseImg(int shop,int img);
        void onClickOpenImg(int shop);
    }
}
