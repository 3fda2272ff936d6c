/*
 * Renders the client rows of a search result list, each showing a client name, a status text and
 * up to three shop names, with the shop names highlighting the current search key. The base
 * load-more adapter calls onCreateItemViewHolder and onBindItemViewHolder, and binding hands the
 * item to initData, which sets colours, clickability and texts. Binding stores the position and
 * the item as tags on the row so that the shared onClick can pass both to the listener set through
 * setOnItemClickListener. The searchKey field is read only at bind time, so rows already on screen
 * keep their old highlight until they are bound again.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddka.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.SearchClientInfo;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.SearchClientShopItem;

/**
 * 搜索页面，推盘客户列表Adapter
 */
public class GSSearchClientListAdapter extends GSBaseLoadMoreRecyclerAdapter<SearchClientInfo, GSSearchClientListAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * This is the only view type this adapter inflates. Any other type coming from getItemViewType
     * leaves onCreateItemViewHolder returning null.
     */
    public static final int TYPE_ITEM = 0; // 普通Item View

    /**
     * Each instance of this adapter holds its own listener.
     */
    private IOnRecyclerViewItemClickListener mItemClickListener;
    private Context context;

    /**
     * A null or empty key turns highlighting off in setShopName. The field is public and can also
     * be written directly instead of through setSearchKey.
     */
    public String searchKey; // 搜索关键字

    @Override
    public int getItemViewType(int position) {
        // Delegates unchanged to the base adapter, whose result must equal TYPE_ITEM for a holder
        // to be built.
        return super.getItemViewType(position);
    }

    public GSSearchClientListAdapter(Context context) {
        Log.i("fxg","GSSearchClientListAdapter");
        this.context = context;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        Log.i("fxg","onCreateItemViewHolder");
        // Stays null unless viewType matches TYPE_ITEM.
        ViewHolder vh = null;
        View v;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_client_list, parent, false);
            // Passing false makes the holder look up all six child views.
            vh = new ViewHolder(v, false);
        }
        return vh;
    }


    @Override
    public void onBindItemViewHolder(final ViewHolder holder, final int position) {
        Log.i("fxg","onBindItemViewHolder");
        // Any exception while binding, such as a NumberFormatException from parsing the shop
        // count, is printed and swallowed. The row then keeps whatever the earlier steps had
        // already set.
        try {
            final SearchClientInfo gsSearchClientInfo = getItem(position);
            // Both tags are rewritten on every bind because a recycled holder may show another
            // position. onClick reads the position from the plain tag and the item from the
            // R.id.item_view tag.
            holder.itemView.setTag(position);
            holder.itemView.setTag(R.id.item_view, gsSearchClientInfo);
            holder.item_view.setOnClickListener(this);
            // initData must run after setOnClickListener. Android's setOnClickListener makes a
            // view clickable, so only the later setClickable call in initData leaves disabled rows
            // non-clickable.
            initData(gsSearchClientInfo,holder,position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }


    // 设置搜索关键字
    public void setSearchKey(String searchKey){
        this.searchKey = searchKey;
    }

    @Override
    public void onClick(View v) {
        // The cast unboxes an Integer tag, so a view without that tag would throw a
        // NullPointerException here.
        int position = (int) v.getTag();
        // With no listener set, clicks are ignored.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(v, v.getTag(R.id.item_view), position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout item_view; // 整个column行布局
        public TextView tv_clientName; // 客户名称
        public TextView tv_clientStatus; // 客户审核状态
        public TextView tv_oneShop; // 门店1
        public TextView tv_twoShop; // 门店2
        public TextView tv_threeShop; // 门店3

        /**
         * With isHead true every field stays null. This adapter always passes false.
         */
        public ViewHolder(View itemView, boolean isHead) {
            super(itemView);
            if (!isHead) {
                item_view = (LinearLayout) itemView.findViewById(R.id.item_view);
                tv_clientName = (TextView) itemView.findViewById(R.id.tv_clientName);
                tv_oneShop = (TextView) itemView.findViewById(R.id.tv_oneShop);
                tv_twoShop = (TextView) itemView.findViewById(R.id.tv_twoShop);
                tv_threeShop = (TextView) itemView.findViewById(R.id.tv_threeShop);
                tv_clientStatus = (TextView) itemView.findViewById(R.id.tv_clientStatus);
            }
        }
    }

    // 初始化数据
    private void initData(SearchClientInfo gsSearchClientInfo, ViewHolder holder, int position){
        Log.i("fxg","initData");
        // 设置可否点击
        if(gsSearchClientInfo.isIfSelect()){
            holder.item_view.setClickable(true);
            // 设置颜色
            holder.tv_clientName.setTextColor(context.getResources().getColor(R.color.color_333333));
            holder.tv_oneShop.setTextColor(context.getResources().getColor(R.color.color_2A2A2A));
            holder.tv_twoShop.setTextColor(context.getResources().getColor(R.color.color_2A2A2A));
            holder.tv_threeShop.setTextColor(context.getResources().getColor(R.color.color_2A2A2A));
            holder.tv_clientStatus.setTextColor(context.getResources().getColor(R.color.color_29c1c2));
        }else{
            // Disabled rows get the same light grey on every text, including the status, which
            // enabled rows colour separately.
            holder.item_view.setClickable(false);
            // 设置颜色
            holder.tv_clientName.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
            holder.tv_oneShop.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
            holder.tv_twoShop.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
            holder.tv_threeShop.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
            holder.tv_clientStatus.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
        }
        // 1.客户名称
        String merchantNum = gsSearchClientInfo.getMerchantName();
        // String concatenation turns a null name into the text "null" after the label.
        holder.tv_clientName.setText("客户名称："+merchantNum);

        // 2.客户审状态
        String auditStatusStr = gsSearchClientInfo.getMerchantStatusDesc();
        holder.tv_clientStatus.setText(auditStatusStr);

        // 3.账户范围内前三个门店名称
        List<SearchClientShopItem> shoplist = gsSearchClientInfo.getShopInfos();
        // Only the shops present are written. With fewer than three shops, the remaining text
        // views are left empty.
        holder.tv_oneShop.setText("");
        // Clearing is needed because holders are recycled. Without it, a client with one shop
        // would still show the second and third names of an earlier item.
        holder.tv_twoShop.setText("");
        holder.tv_threeShop.setText("");
        // A null or empty list leaves all three shop views blank.
        if(shoplist!=null && shoplist.size()>0){
            int shopNum = shoplist.size();
            if(shopNum>=1){
                setShopName(holder.tv_oneShop,shoplist.get(0).getShopName());
            }
            if(shopNum>=2){
                setShopName(holder.tv_twoShop,shoplist.get(1).getShopName());
            }
            if(shopNum>=3){
                // 如果门店不少于4家，要显示门店的总家数
                String shopBasic_threeShopName = shoplist.get(2).getShopName();
                // The total comes from getShopNum, not from the list size. For example, "5" makes
                // the third view read the name plus "   等5家门店", while "3" adds nothing. A
                // non-numeric value throws here, so the third view stays blank.
                String shopNum2 = gsSearchClientInfo.getShopNum();
                if(!CheckUtil.isEmpty(shopNum2) && Integer.parseInt(shopNum2)>=4){
                    shopBasic_threeShopName += "   等"+shopNum2+"家门店";
                }
                setShopName(holder.tv_threeShop,shopBasic_threeShopName);
            }
        }
    }

    // 设置门店
    private void setShopName(TextView shopNameTv,String shopName){
        if(!CheckUtil.isEmpty(shopNameTv)){
            if(CheckUtil.isEmpty(shopName)){
                shopName = "---";
            }
            if(CheckUtil.isEmpty(searchKey) || CheckUtil.isEmpty(shopName)){
                shopNameTv.setText(shopName);
            }else{
                if(shopName.contains(searchKey)) {
                    // Only the first match is coloured, and the match is case-sensitive. For
                    // example, name "AB店AB" with key "AB" gives start 0 and end 2, so the second
                    // "AB" keeps the normal colour.
                    int start = shopName.indexOf(searchKey);
                    int end = start + searchKey.length();
                    // 使用SpannableStringBuilder
                    SpannableStringBuilder style = new SpannableStringBuilder(shopName);
                    // 关键字高亮变色
                    style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_29c1c2)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Setting the builder itself keeps the colour span that was applied to it.
                    shopNameTv.setText(style);
                }else{
                    shopNameTv.setText(shopName);
                }
            }
        }
    }

    public void setOnItemClickListener(IOnRecyclerViewItemClickListener listener) {
        // Only one listener is kept, and a new call replaces the previous one.
        mItemClickListener = listener;
    }
}
