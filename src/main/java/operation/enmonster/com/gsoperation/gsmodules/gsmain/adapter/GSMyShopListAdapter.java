/*
 * Binds a list of shop entries to a RecyclerView, with a header row at adapter position 0 that
 * shows a total count, followed by one card per shop. The adapter is its own click listener for
 * item views: binding stores the position and the entity as view tags, and onClick reads them back
 * and hands both to the registered item-click listener. Each card loads the shop image through the
 * shared image loader and fills in count and order text. It hides a device section when both its
 * count and its orders are zero or less, and it builds status tags in a flow layout. updateItem
 * replaces an entry in place by its stored list index and refreshes that row.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmain.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.common.AnimateFirstDisplayListener;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.widget.TagFlowLayout.FlowLayout;
import operation.enmonster.com.gsoperation.gscommon.widget.TagFlowLayout.TagAdapter;
import operation.enmonster.com.gsoperation.gscommon.widget.TagFlowLayout.TagFlowLayout;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSShopDetailItemEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSTitleEntity;

public class GSMyShopListAdapter extends GSBaseLoadMoreRecyclerAdapter<GSShopDetailItemEntity, GSMyShopListAdapter.ViewHolder> implements View.OnClickListener {

    public static final int TYPE_ITEM = 0;
    /**
     * Returned by getItemViewType for position 0 only; every other position takes its type from
     * the base adapter.
     */
    public static final int TYPE_HEADER = 6;
    /**
     * May be null; item clicks are ignored until setOnItemClickListener supplies one.
     */
    private IOnRecyclerViewItemClickListener mItemClickListener;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private Context context;
    private ImageLoader imageLoader=ImageLoader.getInstance();

    public GSMyShopListAdapter(Context ctx) {
        this.context = ctx;
        // The same default image covers empty URIs and failed loads, and decoded images are cached
        // both in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.bg_store_list_image_default)
                .showImageOnFail(R.mipmap.bg_store_list_image_default)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives realPos -1 and is treated as the header; position 3, for example, gives
        // realPos 2 and falls through to the base type.
        int realPos = position - 1;
        if (realPos == -1) {
            return TYPE_HEADER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        // Any view type other than header or item leaves the holder null.
        if (viewType == TYPE_HEADER) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_shop_title, parent, false);
            viewHolder = new HeadViewHolder(headerView);
        } else if (viewType == TYPE_ITEM) {
            View commonView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_list, parent, false);
            // Only item rows get this click listener, so tapping the header row never reaches
            // mItemClickListener.
            commonView.setOnClickListener(this);
            // Passing false makes ViewHolder look up every card child view; the header holder
            // passes true so those lookups are skipped.
            viewHolder = new ViewHolder(commonView, false);
        }
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(GSMyShopListAdapter.ViewHolder holder, int position) {
        try{
            // This check must come before the item branch because HeadViewHolder is a subclass of
            // ViewHolder.
            if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                if (getList() != null && getList().size() > 0) {
                    // The header text comes from the title entity of the list element at this
                    // position, which is the first element for position 0; nothing is set when the
                    // list is empty or that element has no title entity.
                    GSTitleEntity GSTitleEntity = getList().get(position).getGsTitleEntity();
                    if (GSTitleEntity != null) {
                        headViewHolder.tv_shopNum .setText(GSTitleEntity.getTotleNumShow());
                    }
                }
            } else {
                GSShopDetailItemEntity gsOrderEntity = getItem(position);
                // onClick reads these tags back: the plain tag holds the position and the tag
                // keyed by item_view holds the entity.
                holder.itemView.setTag(position);
                holder.itemView.setTag(R.id.item_view, gsOrderEntity);
                initData(gsOrderEntity, holder);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The position passed to the listener is the one recorded at bind time, not a fresh
        // lookup.
        int position = (int) view.getTag();
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(view, view.getTag(R.id.item_view), position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_shopName, tv_shopAddress, tv_gNum, tv_gTodayOrder, tv_deskNum, tv_deskodayOrder, tv_chargingCable, tv_chargingCableOdayOrder, tv_tagShop, tv_ka;
        public ImageView iv_shop;
        public LinearLayout ll_guishiji, ll_task, ll_desk, ll_chargingCable;
        public TagFlowLayout id_flowlayout;

        /**
         * When b is true, as for the header holder, every card field stays null.
         */
        public ViewHolder(View view, boolean b) {
            super(view);
            if (!b) {
                iv_shop = (ImageView) view.findViewById(R.id.iv_shop);
                tv_tagShop = (TextView) view.findViewById(R.id.tv_tagShop);
                tv_ka = (TextView) view.findViewById(R.id.tv_Ka);
                tv_shopName = (TextView) view.findViewById(R.id.tv_shopName);
                tv_shopAddress = (TextView) view.findViewById(R.id.tv_shopAddress);
                tv_gNum = (TextView) view.findViewById(R.id.tv_gNum);
                tv_gTodayOrder = (TextView) view.findViewById(R.id.tv_gTodayOrder);
                tv_deskNum = (TextView) view.findViewById(R.id.tv_deskNum);
                tv_deskodayOrder = (TextView) view.findViewById(R.id.tv_deskodayOrder);
                ll_guishiji = (LinearLayout) view.findViewById(R.id.ll_guishiji);
                ll_desk = (LinearLayout) view.findViewById(R.id.ll_desk);
                id_flowlayout = (TagFlowLayout) view.findViewById(R.id.id_flowlayout);
                ll_task = (LinearLayout) view.findViewById(R.id.ll_task);
                ll_chargingCable = (LinearLayout) view.findViewById(R.id.ll_chargingCable);
                tv_chargingCable = (TextView) view.findViewById(R.id.tv_chargingCable);
                tv_chargingCableOdayOrder = (TextView) view.findViewById(R.id.tv_chargingCableOdayOrder);
            }
        }
    }


    /**
     * Extends ViewHolder so the adapter's single holder type parameter covers both row kinds.
     */
    public class HeadViewHolder extends GSMyShopListAdapter.ViewHolder {
        public TextView tv_shopNum;

        public HeadViewHolder(View view) {
            super(view, true);
            tv_shopNum = (TextView) view.findViewById(R.id.tv_shopNum);
        }
    }

    private void initData(final GSShopDetailItemEntity gsOrderEntity, final ViewHolder holder) {
        // Resets to the default image before the load starts, so a recycled view does not show the
        // previous shop's picture while the new one arrives.
        holder.iv_shop.setImageResource(R.mipmap.bg_store_list_image_default);
        imageLoader.displayImage(gsOrderEntity.getShopImage(), holder.iv_shop, options, animateFirstListener);

        holder.tv_shopName.setText(gsOrderEntity.getShopNameShow());
        holder.tv_shopAddress.setText(gsOrderEntity.getAddressShow());

        holder.tv_gNum.setText(gsOrderEntity.getStakeCountShow());
        holder.tv_gTodayOrder.setText(gsOrderEntity.getStakeOrderCountShow());
        holder.tv_deskNum.setText(gsOrderEntity.getDesktopCountShow());
        holder.tv_deskodayOrder.setText(gsOrderEntity.getDesktopOrderShow());
        holder.tv_chargingCable.setText(gsOrderEntity.getChargingCableCountShow());
        holder.tv_chargingCableOdayOrder.setText(gsOrderEntity.getChargingCableOrderShow());

        // A section is hidden only when both values are zero or less; for example, a count of 0
        // with 2 orders still shows it.
        if (gsOrderEntity.getStakeCount() <= 0 && gsOrderEntity.getStakeOrder() <= 0) {
            holder.ll_guishiji.setVisibility(View.GONE);
        } else {
            holder.ll_guishiji.setVisibility(View.VISIBLE);
        }
        if (gsOrderEntity.getDesktopCount() <= 0 && gsOrderEntity.getDesktopOrder() <= 0) {
            holder.ll_desk.setVisibility(View.GONE);
        } else {
            holder.ll_desk.setVisibility(View.VISIBLE);
        }
        if(gsOrderEntity.getChargingCableCount() <= 0 && gsOrderEntity.getChargingCableOrder() <= 0){
            holder.ll_chargingCable.setVisibility(View.GONE);
        }else{
            holder.ll_chargingCable.setVisibility(View.VISIBLE);
        }
        // The tag list is rebuilt on every bind; an entity with positive one-week and four-week
        // no-order values that is not matched gets three tags.
        List<String> tagList = new ArrayList<>();
        if (gsOrderEntity.getNoOrderOneWeek() > 0)
            tagList.add("7日无订单");
        if (gsOrderEntity.getNoOrderTwoWeek() > 0)
            tagList.add("14日无订单");
        if (gsOrderEntity.getNoOrderFourWeek() > 0)
            tagList.add("28日无订单");
        if (!gsOrderEntity.isMatch())
            tagList.add("未匹配");

        // Visibility is set in both branches because recycled views keep whatever state they had
        // before.
        if (tagList.size() > 0) {
            holder.id_flowlayout.setVisibility(View.VISIBLE);
            addTextMethod(tagList, holder.id_flowlayout);
        } else {
            holder.id_flowlayout.setVisibility(View.GONE);
        }

        // Made visible first and hidden again when the active string is empty.
        // Boolean.parseBoolean accepts only "true" in any letter case, so that value gets the
        // valid-store style and any other non-empty string gets the invalid-store style.
        holder.tv_tagShop.setVisibility(View.VISIBLE);
        if (CheckUtil.isEmpty(gsOrderEntity.getActive())) {
            holder.tv_tagShop.setVisibility(View.GONE);
        } else if (Boolean.parseBoolean(gsOrderEntity.getActive())) {
            holder.tv_tagShop.setText("有效门店");
            holder.tv_tagShop.setBackgroundResource(R.drawable.bg_29c1c2_pad_radius_3);
            holder.tv_tagShop.setTextColor(context.getResources().getColor(R.color.color_29c1c2));
        } else if (!Boolean.parseBoolean(gsOrderEntity.getActive())) {
            holder.tv_tagShop.setText("无效门店");
            holder.tv_tagShop.setBackgroundResource(R.drawable.bg_whitered_radius_3);
            holder.tv_tagShop.setTextColor(context.getResources().getColor(R.color.color_ff491c));
        }
        holder.tv_ka.setVisibility(gsOrderEntity.isKa() ? View.VISIBLE : View.GONE);
        holder.ll_task.setVisibility(!gsOrderEntity.isTaskExisted() ? View.GONE : View.VISIBLE);
    }

    public void setOnItemClickListener(IOnRecyclerViewItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    // Fills the tag flow layout with one tag view per entry
    private void addTextMethod(final List<String> listStr, TagFlowLayout fblTag) {
        if (listStr != null && listStr.size() > 0) {
            fblTag.setVisibility(View.VISIBLE);
            // A new adapter is built on each call, so it replaces whatever tags a recycled row
            // showed before.
            TagAdapter mTagsAdapter = new TagAdapter<String>(listStr) {

                @Override
                public View getView(FlowLayout parent, int position, String str) {
                    LayoutInflater mInflater = LayoutInflater.from(context);
                    View view = mInflater.inflate(R.layout.layout_tag_store, null);
                    TextView tvTag = (TextView) view.findViewById(R.id.store_tag);
                    tvTag.setText(str);
                    return view;
                }
            };
            fblTag.setAdapter(mTagsAdapter);
        }
    }

    /**
     * 更新列表项数据
     */
    public void updateItem(GSShopDetailItemEntity gsShopDetailItemEntity){
        // Requires a positive list index that is smaller than the list size; for example, index 2
        // in a five-entry list replaces entry 2 and notifies row 2.
        if(gsShopDetailItemEntity == null || gsShopDetailItemEntity.getListID() <= 0){
            return;
        }
        if(getList().size() > 0 && getList().size() > gsShopDetailItemEntity.getListID()){
            // Removing and then inserting at the same index keeps the list size and order
            // unchanged and swaps only that one entry.
            getList().remove(gsShopDetailItemEntity.getListID());
            getList().add(gsShopDetailItemEntity.getListID(), gsShopDetailItemEntity);
            notifyItemChanged(gsShopDetailItemEntity.getListID());
        }
    }
}
