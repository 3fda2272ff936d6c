/*
 * Binds each bound-part entry to a fixed two-text row. The base load-more adapter owns the list
 * and calls the item hooks for the data rows. Each bound row stores its position and entity as
 * view tags, so a click handler reading those tags can tell which part was tapped.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSbindPartsItemEntity;

/**
 * The parts bound to a shop: one row per kind of part with how many are bound. Display only.
 */
public class GsBindPartsListAdapter extends GSBaseLoadMoreRecyclerAdapter<GSbindPartsItemEntity, GsBindPartsListAdapter.ViewHolder> {

    /**
     * The only row type this adapter builds itself.
     */
    public final static int TYPE_ITEM = 0;

    /**
     * Stored but not used for inflation, which takes the parent's context.
     */
    private Context context;

    public GsBindPartsListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean isPinnedPosition(int position) {
        // No row is pinned, whatever its position.
        return false;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_ITEM gets a holder here. Any other viewType returns null from this method.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_bind_parts, parent, false);
            return new ViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        GSbindPartsItemEntity partsItemEntity = getItem(position);
        // The plain tag holds the position, and the keyed tag holds the entity, for click
        // handling.
        holder.itemView.setTag(position);
        holder.itemView.setTag(R.id.item_view, partsItemEntity);
        holder.tv_partsName.setText(partsItemEntity.getPartsName());
        // For example, a partsNum of "3" shows as "已绑定3个".
        holder.tv_bindNum.setText("已绑定" + partsItemEntity.getPartsNum() + "个");
    }

    /**
     * Looks up the two text views once per row view, so binding only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_partsName, tv_bindNum;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_partsName = (TextView) itemView.findViewById(R.id.tv_partsName);
            tv_bindNum = (TextView) itemView.findViewById(R.id.tv_bindNum);
        }
    }
}
