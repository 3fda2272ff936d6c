/*
 * Lists store search results; each selectable row toggles its bean's isSelect flag and mirrors the
 * change in the activity's static selectList. After each toggle it hands the whole list and a
 * freshly built selected subset back to the activity. A bean flagged isFooter gets its own layout,
 * whose tap opens the add-shop screen with argument 2. Adding a pick is refused with a toast once
 * 999 beans in the current list are already selected, and rows whose ifSelect is not 1 are greyed
 * out, show a status text and ignore taps.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddclient.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gsmodules.gsaddclient.activity.GsClientSearchStoreActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsaddclient.bean.GsMerchantShopSearchBean;
import operation.enmonster.com.gsoperation.gsmodules.gsaddshop.activity.GSAddShopActivity;

/** 搜索门店adapter */
public class GsClientStoreAdapter
        extends GSBaseLoadMoreRecyclerAdapter<GsMerchantShopSearchBean, GsClientStoreAdapter.ViewHolder> implements View.OnClickListener {
    public static final int TYPE_ITEM = 0;
    /**
     * getItemViewType returns this for footer beans, and onCreateItemViewHolder keys on it to
     * inflate the footer layout.
     */
    public static final int TYPE_FOOTER = 4;

    private GsClientSearchStoreActivity context;

    public GsClientStoreAdapter(GsClientSearchStoreActivity context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two handled below.
        ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_client_search_store, parent, false);
            view.setOnClickListener(this);
            holder = new ViewHolder(view, false);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_client_no_search_store, parent, false);
            view.setOnClickListener(this);
            // The footer holder extends ViewHolder, so it can be returned as this adapter's holder
            // type.
            holder = new FooterItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the data list are left to the base class, so getItem is only called on
        // indexes the list has.
        if (position < 0 || position >= getList().size()) return super.getItemViewType(position);
        GsMerchantShopSearchBean shopSearchBean = getItem(position);
        // footer
        if (shopSearchBean.isFooter()) {
            return TYPE_FOOTER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    @Override
    public void onBindItemViewHolder(final ViewHolder holder, final int position) {
        // Footer rows are told apart by holder class, and they only get the add-shop click; none
        // of the bean fields are bound.
        if (holder instanceof FooterItemViewHolder) {
            FooterItemViewHolder footerItemViewHolder = (FooterItemViewHolder) holder;
            footerItemViewHolder.ll_no_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GSAddShopActivity.lanuchActivity(context, 2);
                }
            });
        } else {
            final GsMerchantShopSearchBean shopSearchBean = getItem(position);
            if (!CheckUtil.isEmpty(shopSearchBean.getShopName())) {
                holder.tv_storeName.setVisibility(View.VISIBLE);
                holder.tv_storeName.setText(shopSearchBean.getShopName());
            } else {
                holder.tv_storeName.setVisibility(View.GONE);
            }

            if (!CheckUtil.isEmpty(shopSearchBean.getAddress())) {
                holder.tv_address.setVisibility(View.VISIBLE);
                holder.tv_address.setText(shopSearchBean.getAddress());
            } else {
                holder.tv_address.setVisibility(View.GONE);
            }

            //设置Poi
            BaseActivity.setTextViewStrings(holder.tv_storepoi, context.getResources().getString(R.string.txt_poi), shopSearchBean.getPoi());

            if (!CheckUtil.isEmpty(shopSearchBean.getBdName())) {
                holder.tv_bdGroup.setVisibility(View.VISIBLE);
                // Area and bd names are joined without a separator, so area "A" and bd "B" show as
                // "AB"; the tag hides whenever the bd name is empty, even if an area name exists.
                holder.tv_bdGroup.setText(shopSearchBean.getAreaName() + shopSearchBean.getBdName());
            } else {
                holder.tv_bdGroup.setVisibility(View.GONE);
            }

            // 可选门店
            if (shopSearchBean.getIfSelect() == 1) {
                holder.tv_storeStatus.setVisibility(View.GONE);
                holder.iv_select.setVisibility(View.VISIBLE);
                holder.tv_storeName.setTextColor(context.getResources().getColor(R.color.color_333333));
                holder.tv_storepoi.setTextColor(context.getResources().getColor(R.color.color_333333));
                holder.tv_address.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
                holder.tv_bdGroup.setTextColor(context.getResources().getColor(R.color.color_29c1c2));
                holder.tv_bdGroup.setBackgroundResource(R.drawable.bg_e9f8f8_radius_2);
                // This later call overrides the D1D1D1 set above, so selectable rows show the
                // address in 9B9B9B.
                holder.tv_address.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
            } else {
                holder.tv_storeName.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
                holder.tv_storepoi.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
                holder.tv_address.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
                holder.tv_bdGroup.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
                holder.tv_bdGroup.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.tv_storeStatus.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the icon's space, so greyed rows keep the same
                // layout as selectable ones.
                holder.iv_select.setVisibility(View.INVISIBLE);
                holder.tv_storeStatus.setText(shopSearchBean.getStatusDesc());
            }

            // 选择处理
            if (shopSearchBean.isSelect()) {
                // The icon is set from the bean on every bind, so a recycled holder never keeps
                // the previous row's state.
                holder.iv_select.setBackgroundResource(R.mipmap.icon_select_store);
            } else {
                holder.iv_select.setBackgroundResource(R.mipmap.icon_no_select_store);
            }

            holder.iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 统计已选中的门店数量
                    int num = 0;
                    List<GsMerchantShopSearchBean> list = getList();
                    for (GsMerchantShopSearchBean bean : list) {
                        if (bean.isSelect()) {
                            num++;
                        }
                    }
                    // Taps on rows whose ifSelect is not 1 change nothing and send nothing to the
                    // activity.
                    if (shopSearchBean.getIfSelect() == 1) {
                        if (shopSearchBean.isSelect()) {
                            holder.iv_select.setBackgroundResource(R.mipmap.icon_no_select_store);
                            shopSearchBean.setSelect(false);
                            GsClientSearchStoreActivity.selectList.remove(shopSearchBean);
                        } else {
                            // The cap only blocks adding: with 999 already selected, a further
                            // pick shows the toast and returns before any state changes, while
                            // deselecting still works.
                            if (num >= 999) {
                                ToastUtils.showMsg("所选门店不能超过999家");
                                return;
                            }
                            holder.iv_select.setBackgroundResource(R.mipmap.icon_select_store);
                            shopSearchBean.setSelect(true);
                            GsClientSearchStoreActivity.selectList.add(shopSearchBean);
                        }
                        // getSelectStoreList is rebuilt from the flags just changed, so the
                        // activity sees the subset that includes this toggle.
                        context.refreshSelectList(getList(), getSelectStoreList());

                        context.getLastStoreList(getList());

                    }
                }
            });

            // Tapping anywhere on the row runs the same toggle, count and cap logic as tapping the
            // icon.
            holder.ll_itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 统计已选中的门店数量
                    int num = 0;
                    List<GsMerchantShopSearchBean> list = getList();
                    for (GsMerchantShopSearchBean bean : list) {
                        if (bean.isSelect()) {
                            num++;
                        }
                    }
                    if (shopSearchBean.getIfSelect() == 1) {
                        if (shopSearchBean.isSelect()) {
                            holder.iv_select.setBackgroundResource(R.mipmap.icon_no_select_store);
                            shopSearchBean.setSelect(false);
                            GsClientSearchStoreActivity.selectList.remove(shopSearchBean);
                        } else {

                            if (num >= 999) {
                                ToastUtils.showMsg("所选门店不能超过999家");
                                return;
                            }
                            holder.iv_select.setBackgroundResource(R.mipmap.icon_select_store);
                            shopSearchBean.setSelect(true);
                            GsClientSearchStoreActivity.selectList.add(shopSearchBean);
                        }
                        context.refreshSelectList(getList(), getSelectStoreList());

                        context.getLastStoreList(getList());

                    }
                }
            });
        }
    }

    /**
     * Builds a new list on every call, in adapter order, holding the beans whose isSelect is true;
     * it is empty when none are selected.
     */
    public List<GsMerchantShopSearchBean> getSelectStoreList() {
        List<GsMerchantShopSearchBean> selectList = new ArrayList<GsMerchantShopSearchBean>();
        List<GsMerchantShopSearchBean> gsClientStoreInfoList = getList();
        for (GsMerchantShopSearchBean storeInfo : gsClientStoreInfoList) {
            if (storeInfo.isSelect()) {
                selectList.add(storeInfo);
            }
        }
        return selectList;
    }

    /**
     * Views inflated in onCreateItemViewHolder register this handler, but it does nothing; real
     * handling comes from the listeners set during binding.
     */
    @Override
    public void onClick(View view) {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_select;
        private TextView tv_storeName;
        private TextView tv_storepoi;
        private TextView tv_storeStatus;
        private TextView tv_bdGroup;
        private TextView tv_address;
        private LinearLayout ll_itemView;

        /**
         * With isHead false, every row view is looked up; with true, all fields stay null.
         */
        public ViewHolder(View itemView, boolean isHead) {
            super(itemView);
            if (!isHead) {
                iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
                tv_storeName = (TextView) itemView.findViewById(R.id.tv_storeName);
                tv_storepoi = (TextView) itemView.findViewById(R.id.tv_storepoi);
                tv_storeStatus = (TextView) itemView.findViewById(R.id.tv_storeStatus);
                tv_bdGroup = (TextView) itemView.findViewById(R.id.tv_bdGroup);
                tv_address = (TextView) itemView.findViewById(R.id.tv_address);
                ll_itemView = (LinearLayout) itemView.findViewById(R.id.item_view);
            }
        }
    }

    public static class FooterItemViewHolder extends ViewHolder {
        private LinearLayout ll_no_select;

        public FooterItemViewHolder(View itemView) {
            super(itemView, false);
            // The footer also runs the parent's lookups; findViewById returns null for any of
            // those ids that its layout lacks.
            ll_no_select = (LinearLayout) itemView.findViewById(R.id.ll_no_select);
        }
    }

}
