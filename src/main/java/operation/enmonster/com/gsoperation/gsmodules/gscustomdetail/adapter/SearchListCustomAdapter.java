/*
 * Renders search results of CSCustomBean merchants, one row per merchant, with id, status, name,
 * an optional group line, shop count and contact details. Each text line is a localized prefix
 * string with the bean value appended. The status text is tinted via
 * BaseActivity.setTextViewColor. Only view type 0 is built. Binding stores the position and the
 * bean as tags on the row view, and the shared click handler forwards both to the
 * CustomListListener passed to the constructor. A divider view is shown only on the first row. The
 * group line is shown or hidden per row from the group and BD names.
 */
package operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean.CSCustomBean;

public class SearchListCustomAdapter extends GSBaseLoadMoreRecyclerAdapter<CSCustomBean,SearchListCustomAdapter.ViewHolder> implements View.OnClickListener{
    /**
     * Used to look up the prefix strings in initData.
     */
    private Context context = null;
    /**
     * Clicks are dropped when this is null.
     */
    private CustomListListener listListener = null;

    public SearchListCustomAdapter(Context con, CustomListListener listListener) {
        this.context = con;
        this.listListener = listListener;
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
    public void onClick(View v) {
        // The tag is the position recorded in onBindItemViewHolder; the R.id.item_view tag is the
        // CSCustomBean for that row.
        int position = (int) v.getTag();
        if(listListener != null){
            listListener.onItemClick(v,v.getTag(R.id.item_view), position);
        }
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // Returns null for any view type other than 0; the adapter itself handles clicks for every
        // row.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_custom, parent, false);
            view.setOnClickListener(this);
            holder = new ViewHolder(view, false);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        // Exceptions are printed and swallowed, so an item that fails to bind shows whatever its
        // recycled views held before.
        try {
            CSCustomBean itemEntity = getItem(position);
            holder.itemView.setTag(position);
            holder.itemView.setTag(R.id.item_view, itemEntity);
            // Position is passed in so initData can treat the first row differently.
            initData(position ,itemEntity, holder);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initData(int pos,CSCustomBean customItemEntity, ViewHolder holder) {
        // Only position 0 shows line_views; every other row hides it, and both branches are needed
        // because holders are recycled between positions.
        if (pos == 0) {
            holder.line_views.setVisibility(View.VISIBLE);
        } else {
            holder.line_views.setVisibility(View.GONE);
        }
        // Each prefix resource is concatenated directly with the bean value, so a null value
        // renders as "null".
        holder.tv_customid.setText(context.getResources().getString(R.string.txt_custom_id)+customItemEntity.getMerchantNo());
        holder.tv_customtype.setText(customItemEntity.getMerchantStatusDesc());
        BaseActivity.setTextViewColor(holder.tv_customtype,customItemEntity.getWordColor());
        holder.tv_customName.setText(context.getResources().getString(R.string.txt_custom_name)+customItemEntity.getMerchantName());
        // Group line cases: group "A" with BD "B" gives "A B"; group "A" with no BD gives "A"; no
        // group with BD "B" gives " B", keeping the leading space; both empty hides the line.
        if (!CheckUtil.isEmpty(customItemEntity.getGroupName())){
            holder.tv_customgroup.setVisibility(View.VISIBLE);
            holder.tv_customgroup.setText(customItemEntity.getGroupName()+(CheckUtil.isEmpty(customItemEntity.getBdName())?"":" "+customItemEntity.getBdName()));
        }else{
            if (!CheckUtil.isEmpty(customItemEntity.getBdName())){
                holder.tv_customgroup.setVisibility(View.VISIBLE);
                // This branch is only reached when getBdName() is non-empty, so the ternary always
                // takes its second branch here and produces the leading-space form.
                holder.tv_customgroup.setText((CheckUtil.isEmpty(customItemEntity.getBdName())?"":" "+customItemEntity.getBdName()));

            }else{
                // GONE rather than INVISIBLE, so the row collapses the empty line's space.
                holder.tv_customgroup.setVisibility(View.GONE);
            }
        }
        // Shop count, contact name and contact phone are always shown, each with its own prefix
        // string.
        holder.tv_customNum.setText(context.getResources().getString(R.string.txt_customshop_num)+customItemEntity.getShopNum());
        holder.tv_userName.setText(context.getResources().getString(R.string.txt_customshop_con)+customItemEntity.getContactName());
        holder.tv_userphone.setText(context.getResources().getString(R.string.txt_customshop_pho)+customItemEntity.getContactPhone());
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private View line_views=null;
        public TextView tv_customid,tv_customtype,tv_customName,tv_customgroup,tv_customNum,tv_userName,tv_userphone;

        public ViewHolder(View view, boolean isHead) {
            super(view);
            if (!isHead) {
                // line_views is looked up as a plain View since only its visibility is changed.
                line_views = view.findViewById(R.id.line_views);
                tv_customid = (TextView) view.findViewById(R.id.tv_customid);
                tv_customtype = (TextView) view.findViewById(R.id.tv_customtype);
                tv_customName = (TextView) view.findViewById(R.id.tv_customName);
                tv_customgroup = (TextView) view.findViewById(R.id.tv_customgroup);
                tv_customNum = (TextView) view.findViewById(R.id.tv_customNum);
                tv_userName = (TextView) view.findViewById(R.id.tv_userName);
                tv_userphone = (TextView) view.findViewById(R.id.tv_userphone);
            }
        }
    }
    public interface CustomListListener {
        /**
         * obj is the CSCustomBean bound to the clicked row, and position is its bound adapter
         * position.
         */
        void onItemClick(View view, Object obj, int position);
    }
}
