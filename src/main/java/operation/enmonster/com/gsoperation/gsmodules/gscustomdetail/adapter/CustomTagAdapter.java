/*
 * Displays CSMerchantMBean tags as rows that show the bean's dict value, plus a highlight color
 * and a visible check image when the bean reports itself selected. Rows are built only for view
 * type 0 and bound through the load-more base class, which supplies getItem. Binding stores the
 * row's position and its bean as tags on the row view. The single click handler reads both tags
 * back and forwards them to the CustomListListener given in the constructor. Selection lives in
 * the beans, and initData reads it again on every bind.
 */
package operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean.CSMerchantMBean;

public class CustomTagAdapter extends GSBaseLoadMoreRecyclerAdapter<CSMerchantMBean,CustomTagAdapter.ViewHolder> implements View.OnClickListener{
    /**
     * Used only to resolve the two text colors in initData.
     */
    private Context context = null;
    /**
     * May be null, in which case row clicks are ignored.
     */
    private CustomListListener listListener = null;

    public CustomTagAdapter(Context con, CustomListListener listListener) {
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
        // The untagged slot holds the position recorded at bind time, and the R.id.item_view slot
        // holds the bean; both are passed to the listener unchanged.
        int position = (int) v.getTag();
        if(listListener != null){
            listListener.onItemClick(v,v.getTag(R.id.item_view), position);
        }
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // Only view type 0 is inflated; any other type returns null. The adapter itself is every
        // row's click listener, so one handler serves all rows.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_custom_tag, parent, false);
            view.setOnClickListener(this);
            holder = new ViewHolder(view, false);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, so one bad item does not stop the
        // list; that row keeps whatever its views showed before.
        try {
            CSMerchantMBean itemEntity = getItem(position);
            // Both tags must be in place before a click, since onClick unboxes the position tag
            // and forwards the bean tag.
            holder.itemView.setTag(position);
            holder.itemView.setTag(R.id.item_view, itemEntity);
            initData(itemEntity, holder);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initData(CSMerchantMBean customItemEntity, ViewHolder holder) {
        holder.tv_tagname.setText(customItemEntity.getDictValue());
        // Both branches set the color and the visibility because holders are recycled; without the
        // else, a reused row would keep the previous item's highlight and check image.
        if (customItemEntity.isSelect()){
            holder.tv_tagname.setTextColor(context.getResources().getColor(R.color.color_29c1c2));
            holder.tv_isSelect.setVisibility(View.VISIBLE);
        }else{
            holder.tv_tagname.setTextColor(context.getResources().getColor(R.color.color_333333));
            holder.tv_isSelect.setVisibility(View.GONE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_tagname;
        public ImageView tv_isSelect;

        /**
         * This adapter only passes isHead false, so both views are always looked up.
         */
        public ViewHolder(View view, boolean isHead) {
            super(view);
            if (!isHead) {
                tv_tagname = (TextView) view.findViewById(R.id.tv_customid);
                tv_isSelect = (ImageView) view.findViewById(R.id.tv_customtype);
            }
        }
    }
    public interface CustomListListener {
        /**
         * obj is the bean stored under R.id.item_view, and position is the bound adapter position.
         */
        void onItemClick(View view, Object obj, int position);
    }
}
