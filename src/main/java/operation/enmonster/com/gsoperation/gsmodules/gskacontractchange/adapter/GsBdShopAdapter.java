/*
 * Lists ShopBean items by shop name, shows unselected shops in grey with a string-resource suffix,
 * and limits the list to five rows until setShowAll(true). Rows are inflated with this adapter as
 * click handler. Binding tags item_view with the position and the shop, and onClick passes both to
 * the listener set through setOnTaskItemClickListener. The limit acts only through getItemCount,
 * so the data itself is untouched.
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
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.ShopBean;

public class GsBdShopAdapter extends GSBaseLoadMoreRecyclerAdapter<ShopBean, GsBdShopAdapter.ViewHolder> implements View.OnClickListener {
    public static final int TYPE_ITEM = 0;
    private IOnRecyclerViewItemClickListener ItemClickListener;
    private Context context;
    /**
     * Starts false, and setShowAll is the only writer. It also triggers a full redraw, because the
     * reported count changes.
     */
    private boolean isShowAll = false;


    public GsBdShopAdapter(Context context) {
        super();
        // Kept for initData, which reads the suffix string and both text colours from its
        // resources.
        this.context = context;
    }

    public void setShowAll(boolean shall) {
        this.isShowAll = shall;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_ka_shopname;
        private RelativeLayout item_view = null;


        public ViewHolder(View view, boolean isHead) {
            super(view);
            if (!isHead) {
                tv_ka_shopname = (TextView) view.findViewById(R.id.tv_ka_shopname);
                item_view = (RelativeLayout) view.findViewById(R.id.item_view);

            }
        }
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kareport_shop_item, parent, false);
            //将创建的View注册点击事件
            view.setOnClickListener(this);
            vh = new ViewHolder(view, false);
        }
        return vh;
    }



    @Override
    public void onBindItemViewHolder(final ViewHolder holder, final int position) {
        try {
            ShopBean kaReportBean = getItem(position);
            // The plain tag holds the position and the R.id.item_view key holds the shop; onClick
            // reads exactly these two.
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view, kaReportBean);
            initData(kaReportBean, holder);
        } catch (Exception e){
            // Exceptions are only printed, leaving the row with its earlier content.
            e.printStackTrace();
        }


    }

    /**
     * 设置数据
     *
     * @param reportBean
     * @param holder
     */
    private void initData(ShopBean reportBean, ViewHolder holder) {
        if (reportBean != null) {
            // A selected shop shows its bare name. A shop with isIfSelect false shows its name
            // followed by the txt_no_contract text.
            holder.tv_ka_shopname.setText(reportBean.getShopName()+(reportBean.isIfSelect()?"":context.getResources().getString(R.string.txt_no_contract)));
            // The colour is set on every bind in both cases (color_333333 when selected,
            // color_999999 otherwise), so a recycled row never keeps the previous shop's colour.
            holder.tv_ka_shopname.setTextColor(context.getResources().getColor(reportBean.isIfSelect()?R.color.color_333333:R.color.color_999999));
        }
    }


    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }


    @Override
    public void onClick(View v) {
        //注意这里使用getTag方法获取position
        int position = (int) v.getTag();
        if (ItemClickListener != null) {
            ItemClickListener.onItemClick(v,v.getTag(R.id.item_view) ,position);
        }
    }

    @Override
    public int getItemCount() {
        // Worked example: 12 shops reports 5 while isShowAll is false and 12 after
        // setShowAll(true). 4 shops reports 4 in both states.
        int size = super.getItemCount();
        // 未展开时最多显示5条
        return isShowAll || size <= 5 ? size : 5;
    }


    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener mItemClickListener) {
        this.ItemClickListener = mItemClickListener;
    }

}
