/*
 * Shows a list of stores inside GsAddKaActivity, each row with a name and a select icon that the
 * user toggles. The selection state lives on each GsStoreInfoBean through isSelect and setSelect.
 * A tap changes the bean returned by getItem and then calls the activity to refresh its select-all
 * button and its selected-count display. The string ifSelect locks a row when it is "false" or
 * "0"; an empty value or any other value leaves the row toggleable. initData runs on every bind
 * and installs fresh click listeners that capture the bean and holder of that bind.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddka.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.activity.GsAddKaActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.GsStoreInfoBean;

public class GSSelectStoreListAdapter extends GSBaseLoadMoreRecyclerAdapter<GsStoreInfoBean, GSSelectStoreListAdapter.ViewHolder> implements View.OnClickListener {

    public static final int TYPE_ITEM = 0; // 普通Item View

    /**
     * The listener set on this instance.
     */
    private IOnRecyclerViewItemClickListener mItemClickListener;
    /**
     * The field is typed as GsAddKaActivity rather than Context because the click handlers call
     * its refresh methods.
     */
    private GsAddKaActivity context;

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public GSSelectStoreListAdapter(GsAddKaActivity context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than TYPE_ITEM.
        ViewHolder vh = null;
        View v;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_store, parent, false);
            // The root view forwards clicks to onClick, which reads the tags written during
            // binding.
            v.setOnClickListener(this);
            vh = new ViewHolder(v, false);
        }
        return vh;
    }


    @Override
    public void onBindItemViewHolder(final ViewHolder holder, final int position) {
        // Exceptions during binding are printed and swallowed, which can leave a recycled row
        // partly showing the previous store.
        try {
            final GsStoreInfoBean gsStoreInfoBean = getItem(position);
            // The tags are rewritten on every bind so that a recycled row reports its current
            // position and bean.
            holder.itemView.setTag(position);
            holder.itemView.setTag(R.id.item_view, gsStoreInfoBean);

            initData(gsStoreInfoBean,holder,position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }


    @Override
    public void onClick(View v) {
        // Unboxing the Integer tag throws if the view carries no position tag.
        int position = (int) v.getTag();
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(v, v.getTag(R.id.item_view), position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout item_view; // 整个column行布局
        public TextView tv_storeName;  // 商店名称
        public ImageView iv_selectStatus; // 选择商店的状态

        public ViewHolder(View itemView, boolean isHead) {
            super(itemView);
            if (!isHead) {
                item_view = (LinearLayout) itemView.findViewById(R.id.item_view);
                tv_storeName = (TextView) itemView.findViewById(R.id.tv_select_storeName);
                iv_selectStatus = (ImageView) itemView.findViewById(R.id.iv_selectStore);
            }
        }
    }

    // 设置数据
    private void initData(final GsStoreInfoBean gsStoreInfoBean, final ViewHolder holder , final int position){
        // This flag is true only for locked rows. For those rows the txt_no_report string is
        // appended to the name.
        boolean hasReported = false; // 是否在名称后追加 txt_no_report 文本
        if(!CheckUtil.isEmpty(gsStoreInfoBean.getIfSelect())){
            // "false" 或 "0" 表示不可选
            if(gsStoreInfoBean.getIfSelect().equals("false")||gsStoreInfoBean.getIfSelect().equals("0")){
                hasReported = true;
                // INVISIBLE keeps the icon's space in the layout, so locked rows stay aligned with
                // the other rows.
                holder.iv_selectStatus.setVisibility(View.INVISIBLE);
                holder.item_view.setClickable(false);
                holder.iv_selectStatus.setClickable(false);

                // 设置颜色
                holder.tv_storeName.setTextColor(context.getResources().getColor(R.color.color_999999));
            }else{
                hasReported = false;
                holder.iv_selectStatus.setVisibility(View.VISIBLE);
                // 设置颜色
                holder.tv_storeName.setTextColor(context.getResources().getColor(R.color.color_333333));
                // In this branch clickability follows the current selection. In the empty-ifSelect
                // branch below, the row is always made clickable.
                if(gsStoreInfoBean.isSelect()){
                    holder.item_view.setClickable(true);
                    holder.iv_selectStatus.setClickable(true);
                    holder.iv_selectStatus.setBackgroundResource(R.mipmap.icon_store_select);
                }else{
                    holder.item_view.setClickable(false);
                    holder.iv_selectStatus.setClickable(false);
                    holder.iv_selectStatus.setBackgroundResource(R.mipmap.icon_store_unselect);
                }
            }
        }else{
            // A null or empty ifSelect is treated as selectable.
            hasReported = false;
            holder.iv_selectStatus.setVisibility(View.VISIBLE);
            holder.item_view.setClickable(true);
            holder.iv_selectStatus.setClickable(true);
            // 设置颜色
            holder.tv_storeName.setTextColor(context.getResources().getColor(R.color.color_333333));
            if(gsStoreInfoBean.isSelect()){
                holder.iv_selectStatus.setBackgroundResource(R.mipmap.icon_store_select);
            }else{
                holder.iv_selectStatus.setBackgroundResource(R.mipmap.icon_store_unselect);
            }
        }
        // For example, a locked store named "A店" shows "A店" followed by the txt_no_report text. A
        // null store name shows "null".
        holder.tv_storeName.setText(gsStoreInfoBean.getStoreName()+(hasReported?context.getResources().getString(R.string.txt_no_report):""));
        // 设置点击事件，选择图标
        holder.iv_selectStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CheckUtil.isEmpty(gsStoreInfoBean)){
                    return;
                }
                // 判断是否可选
                if(!CheckUtil.isEmpty(gsStoreInfoBean.getIfSelect())){
                    // "false" 或 "0" 表示不可选
                    if(gsStoreInfoBean.getIfSelect().equals("false")||gsStoreInfoBean.getIfSelect().equals("0")){
                        return;
                    }
                }
                // 设置选择开关
                if(gsStoreInfoBean.isSelect()){
                    // 已选中，现在需要取消
                    holder.iv_selectStatus.setBackgroundResource(R.mipmap.icon_store_unselect);
                    // Only the deselect path calls refreshAllSelectBtnStatus. Selecting a row goes
                    // straight to the count refresh.
                    gsStoreInfoBean.setSelect(false);

                    // 还需要判断 "全选"按钮图标的状态
                    context.refreshAllSelectBtnStatus();
                }else{
                    // 未选中，现在需要选中
                    holder.iv_selectStatus.setBackgroundResource(R.mipmap.icon_store_select);
                    // The bean is changed in place, so the new state stays with the item when this
                    // holder is recycled and rebound.
                    gsStoreInfoBean.setSelect(true);
                }
                // 刷新已选择门店的数量显示
                context.refreshSelectStoreTotalNum();
            }
        });

        // 设置点击事件，item view
        holder.item_view.setOnClickListener(new View.OnClickListener() {
            // This handler repeats the icon handler, so tapping either the row or the icon toggles
            // the same bean and triggers the same activity refreshes.
            @Override
            public void onClick(View v) {
                if(CheckUtil.isEmpty(gsStoreInfoBean)){
                    return;
                }
                // 判断是否可选
                if(!CheckUtil.isEmpty(gsStoreInfoBean.getIfSelect())){
                    // "false" 或 "0" 表示不可选
                    if(gsStoreInfoBean.getIfSelect().equals("false")||gsStoreInfoBean.getIfSelect().equals("0")){
                        return;
                    }
                }
                // 设置选择开关
                if(gsStoreInfoBean.isSelect()){
                    // 已选中，现在需要取消
                    holder.iv_selectStatus.setBackgroundResource(R.mipmap.icon_store_unselect);
                    gsStoreInfoBean.setSelect(false);

                    // 还需要判断 "全选"按钮图标的状态
                    context.refreshAllSelectBtnStatus();
                }else{
                    // 未选中，现在需要选中
                    holder.iv_selectStatus.setBackgroundResource(R.mipmap.icon_store_select);
                    gsStoreInfoBean.setSelect(true);
                }
                // 刷新已选择门店的数量显示
                context.refreshSelectStoreTotalNum();
            }
        });
    }

    public void setOnItemClickListener(IOnRecyclerViewItemClickListener listener) {
        // Only one listener is kept, and a new call replaces the previous one.
        mItemClickListener = listener;
    }
}
