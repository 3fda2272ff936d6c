/*
 * Shows one row per part with its name, a count label and a plus/minus stepper capped at that
 * count, and writes the stepper value back onto the part entity. The base adapter supplies items
 * and view types. onCreateItemViewHolder inflates rows of TYPE_ITEM, and onBindItemViewHolder tags
 * each row and hands off to initData. The operation type given to the constructor picks the label
 * wording for every row.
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
import operation.enmonster.com.gsoperation.gscommon.widget.NumAddMinusView;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.bean.GsPartsEntity;

public class GsPartsListAdapter extends GSBaseLoadMoreRecyclerAdapter<GsPartsEntity,
        GsPartsListAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Type code from "0" to "3" that chooses the count label; it must be non-null, since initData
     * calls equals on it.
     */
    private String operationIntType;

    /**
     * Data rows must get this value from the base getItemViewType, because no other type is
     * inflated.
     */
    public final static int TYPE_ITEM = 0;

    private IOnRecyclerViewItemClickListener mItemClickListener;

    public GsPartsListAdapter(Context context, String operationIntType) {
        this.context = context;
        this.operationIntType = operationIntType;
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
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_parts_list_item, parent, false);
            view.setOnClickListener(this);
            return new ViewHolder(view, false);
        }
        return null;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, final int position) {
        try {
            final GsPartsEntity gsPartsEntity = getItem(position);
            // The row keeps its position as the plain tag and its entity under a keyed tag, so
            // code holding only the View can recover both.
            holder.itemView.setTag(position);
            holder.itemView.setTag(R.id.item_view, gsPartsEntity);
            initData(gsPartsEntity,holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData(final GsPartsEntity gsPartsEntity,ViewHolder holder){
        holder.tv_partName.setText(gsPartsEntity.getPartsName());
        // Codes outside "0" to "3" leave the count text unchanged.
        if(operationIntType.equals("0")){
            holder.tv_partNum.setText("当前可绑定"+gsPartsEntity.getPartsNum()+"个");
        }else if(operationIntType.equals("1")){
            holder.tv_partNum.setText("当前可解绑"+gsPartsEntity.getPartsNum()+"个");
        }else if(operationIntType.equals("2")){
            holder.tv_partNum.setText("当前可报失"+gsPartsEntity.getPartsNum()+"个");
        }else if(operationIntType.equals("3")){
            holder.tv_partNum.setText("当前可找回"+gsPartsEntity.getPartsNum()+"个");
        }
        // The count string sets the stepper's upper bound, so "3" allows 0 to 3. A null or
        // non-numeric count throws here and skips the minimum and the listener.
        holder.numAddMinusView.setInitNumMax(Integer.parseInt(gsPartsEntity.getPartsNum()));
        holder.numAddMinusView.setInitNumMin(0);
        holder.numAddMinusView.setOnNumAddMinusListener(new NumAddMinusView.OnNumAddMinusListener() {
            @Override
            public void onNumAddMinusChange(int clickNum) {
                // Stores the picked count on the entity itself, which is the element type that
                // commitDataRequest takes.
                gsPartsEntity.setClickNum(clickNum);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_partName, tv_partNum;
        public NumAddMinusView numAddMinusView;

        public ViewHolder(View itemView, boolean isHead) {
            super(itemView);
            // A head holder skips the lookups and leaves all three fields null; this adapter only
            // passes false.
            if (!isHead) {
                tv_partName = (TextView) itemView.findViewById(R.id.tv_partName);
                tv_partNum = (TextView) itemView.findViewById(R.id.tv_partNum);
                numAddMinusView = (NumAddMinusView) itemView.findViewById(R.id.num);
            }
        }

    }

}
