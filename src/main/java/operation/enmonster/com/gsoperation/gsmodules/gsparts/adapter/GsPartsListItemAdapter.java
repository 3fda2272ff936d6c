/*
 * Shows one read-only row per part with its name, bound count and unbound count, taken from
 * GsPartslistItemEntity. The base adapter supplies items and view types. Rows of TYPE_ITEM are
 * inflated from activity_partslist_item, and binding tags each row and copies three strings into
 * its text views.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsparts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.bean.GsPartslistItemEntity;

public class GsPartsListItemAdapter extends GSBaseLoadMoreRecyclerAdapter<GsPartslistItemEntity,
        GsPartsListItemAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;

    /**
     * Data rows must get this value from the base getItemViewType, since no other type is
     * inflated.
     */
    public final static int TYPE_ITEM = 0;

    private IOnRecyclerViewItemClickListener mItemClickListener;

    public GsPartsListItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public boolean isPinnedPosition(int viewType){
        return false;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType){
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_partslist_item, parent, false);
            view.setOnClickListener(this);
            return new ViewHolder(view, false);
        }
        return null;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, final int position) {
        try {
            final GsPartslistItemEntity gsPartslistItemEntity = getItem(position);
            // Position goes in the plain tag and the entity under R.id.item_view, so a View alone
            // leads back to its row data.
            holder.itemView.setTag(position);
            holder.itemView.setTag(R.id.item_view, gsPartslistItemEntity);
            initData(gsPartslistItemEntity,holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the parts list, there is no stepper and no type-dependent wording here; the texts are
     * set straight from the entity.
     */
    private void initData(final GsPartslistItemEntity gsPartslistItemEntity,ViewHolder holder){
        holder.tv_partName.setText(gsPartslistItemEntity.getPartsName());
        holder.tv_bindNum.setText(gsPartslistItemEntity.getBindNum());
        holder.tv_unbindNum.setText(gsPartslistItemEntity.getUnbindNum());
    }

    @Override
    public void onClick(View view) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_partName, tv_bindNum, tv_unbindNum;

        public ViewHolder(View itemView, boolean isHead) {
            super(itemView);
            // A head holder skips the lookups and leaves all three fields null; this adapter only
            // creates non-head holders.
            if (!isHead) {
                tv_partName = (TextView) itemView.findViewById(R.id.tv_partsName);
                tv_bindNum = (TextView) itemView.findViewById(R.id.tv_bindNum);
                tv_unbindNum = (TextView) itemView.findViewById(R.id.tv_unbindNum);
            }
        }

    }

}
