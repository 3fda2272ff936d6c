/*
 * Lists shops by name, each with a view-photo link, and shows at most five rows until
 * setShowAll(true) is called. Binding tags each row with its position and ShopBean. It also wires
 * the link to the OnLicenceListener given to the constructor, which receives the row position
 * through onClickOpenImg. A tap on the row itself goes through onClick to the item listener set
 * with setOnTaskItemClickListener, if one is set. isAllShop is only stored and returned here.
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
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.ShopBean;

public class GsShopLLicenceAdapter extends GSBaseLoadMoreRecyclerAdapter<ShopBean, GsShopLLicenceAdapter.ViewHolder> implements View.OnClickListener{

    public final static int TYPE_ITEM = 0;
    /**
     * getItemCount reads this flag; while it is false the list is cut to five rows.
     */
    private boolean isShowAll = false;//是否显示全部
    private boolean isAllShop = true;
    private OnLicenceListener shopLicenceListener = null;

    /**
     * Set through setOnTaskItemClickListener; applies to this instance only.
     */
    private IOnRecyclerViewItemClickListener ItemClickListener = null;
    private Context context;
    /**
     * This adapter calls only onClickOpenImg; onClickChooseImg is never called here.
     */
    public interface OnLicenceListener {
        void  onClickOpenImg(int position);//点击打开弹框

        void onClickChooseImg(int popsition,int postionImg);//点击选择弹框
    }


    public GsShopLLicenceAdapter(Context context, OnLicenceListener shopLicenceListener) {
        super();
        this.context = context;
        this.isShowAll = false;
        this.shopLicenceListener = shopLicenceListener;
    }

    /**
     * notifyDataSetChanged is needed because the flag changes getItemCount, for example from 5 to
     * 12 rows.
     */
    public void setShowAll(boolean isShowAll){
        this.isShowAll = isShowAll;
        notifyDataSetChanged();
    }

    public boolean isAllShop() {
        return isAllShop;
    }

    public void setAllShop(boolean AllShop) {
        isAllShop = AllShop;
    }


    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_llicence_shop_item, parent, false);
            // onClick casts the view's plain tag to Integer, so the row must be bound before it
            // can be tapped.
            view.setOnClickListener(this);
            holder = new ViewHolder(view, false);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
         try {
             ShopBean bean = getItem(position);
             holder.item_view.setTag(position);
             holder.item_view.setTag(R.id.item_view, bean);
             // Both tags are set before initData, so a row always carries its current position and
             // bean.
             initData(position, bean, holder);
         } catch (Exception e) {
             e.printStackTrace();
         }
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout item_view;
        //店铺认证照片名
        private TextView tv_shopname = null;
        //查看照片
        private TextView tv_reviewimg = null;

        public ViewHolder(View view, boolean isHead) {

            super(view);

            if(!isHead) {
                tv_shopname = (TextView) view.findViewById(R.id.tv_shopname);
                tv_reviewimg = (TextView) view.findViewById(R.id.tv_reviewimg);

                item_view = (RelativeLayout)view.findViewById(R.id.item_view);
            }
        }
    }

    private void initData(final int pos, ShopBean bean, final ViewHolder holder){
        if(bean != null){
            holder.tv_shopname.setText(bean.getShopName());
            //查看图片
            holder.tv_reviewimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener that CheckUtil reports as empty turns the link tap into a no-op.
                    if(!CheckUtil.isEmpty(shopLicenceListener)){
                        shopLicenceListener.onClickOpenImg(pos);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With 8 shops and isShowAll false the count is 5; with 3 shops it is 3 whichever way the
        // flag is set.
        if(isShowAll || super.getItemCount()<=5){
            return super.getItemCount();
        }else {
            return 5;
        }
    }

    @Override
    public void onClick(View view) {
        // The position comes from the tag that onBindItemViewHolder set.
        int position = (Integer)view.getTag();
        // With no item listener set, a tap on the row is ignored.
        if(ItemClickListener != null){
            ItemClickListener.onItemClick(view,view.getTag(R.id.item_view),position);
        }
    }
    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener listener){
        this.ItemClickListener = listener;
    }

}
