package operation.enmonster.com.gsoperation.gsmodules.gssearch.adapter;

import android.content.Context;
import android.view.View;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.adapter.GSMyShopListAdapter;

/**
 * Shop search results: the rows of the store list without its count header, so position 0 is a
 * shop as well. It keeps its own click listener, so the store list's listener stays untouched.
 */
public class SearchListAdapter extends GSMyShopListAdapter {

    private IOnRecyclerViewItemClickListener itemClickListener;

    public SearchListAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the first shop, or the footer when there is none.
        if (position == 0) {
            return getList().size() > 0 ? TYPE_ITEM : TYPE_FOOTER_LOAD_MORE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void setOnItemClickListener(IOnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, view.getTag(R.id.item_view), position);
        }
    }
}
