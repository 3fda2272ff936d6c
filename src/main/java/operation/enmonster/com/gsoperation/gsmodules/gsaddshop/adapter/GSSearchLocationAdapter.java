/*
 * Shows Tencent map search results as rows of title and address. The adapter itself is the click
 * listener of every row; onBindItemViewHolder stores the row's position and data as view tags, and
 * onClick reads them back and passes them to the listener set through setOnItemClickListener.
 * Clicks are ignored until a listener is set.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.lbssearch.object.result.SearchResultObject;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;

/**
 * 腾讯地图搜索
 *
 */
public class GSSearchLocationAdapter extends GSBaseLoadMoreRecyclerAdapter<SearchResultObject.SearchResultData, GSSearchLocationAdapter.ViewHolder>
        implements View.OnClickListener {
    /**
     * The only view type for which onCreateItemViewHolder builds a holder; any other type gets
     * null.
     */
    public static final int TYPE_ITEM = 0;

    private Context context;
    /**
     * The listener set on this instance.
     */
    private IOnRecyclerViewItemClickListener mItemClickListener;

    public GSSearchLocationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Leaves the type choice to the base adapter.
        return super.getItemViewType(position);
    }

    @Override
    public boolean isPinnedPosition(int position) {
        // No row is ever pinned.
        return false;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_location, parent, false);
            // One listener serves all rows; the row clicked is told apart by the tags set in
            // onBindItemViewHolder.
            view.setOnClickListener(this);
            holder = new ViewHolder(view, false);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        try {
            // 通过position，holder.itemView转换
            // 这里调用父类的方法getItem
            SearchResultObject.SearchResultData tempObject = getItem(position);
            // The tags are reset on every bind, so a recycled view reports the position and data
            // it now shows.
            holder.itemView.setTag(position);
            holder.itemView.setTag(R.id.item_view, tempObject);
            initData(tempObject, holder);
        } catch (Exception e) {
            // A failure while binding is only printed; the row keeps whatever text it had.
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        // Reads the Integer position tag set during binding.
        int position = (int) view.getTag();
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(view, view.getTag(R.id.item_view), position);
        }
    }

    private void initData(SearchResultObject.SearchResultData resultData, ViewHolder holder) {
        holder.tvTitle.setText(resultData.title);
        holder.tvAddress.setText(resultData.address);
    }

    /**
     * 自定义ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvAddress;

        public ViewHolder(View itemViews, boolean isHead) {
            super(itemViews);
            // With isHead true no text views are looked up and both fields stay null.
            if (!isHead) {
                tvTitle = (TextView) itemViews.findViewById(R.id.label);
                tvAddress = (TextView) itemViews.findViewById(R.id.desc);
            }
        }
    }

    /**
     * 添加item Click的点击监听
     *
     * @param listener    监听实现类
     */
    public void setOnItemClickListener(IOnRecyclerViewItemClickListener listener) {
        mItemClickListener = listener;
    }
}
