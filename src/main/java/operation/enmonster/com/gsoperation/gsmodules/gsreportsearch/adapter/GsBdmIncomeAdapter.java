/*
 * Lists group income records. Each row shows the total income with the 元 suffix and its tip, and
 * the lost-device total with its own tip. Holders come from one layout with this adapter as the
 * click handler. Binding tags each row with its position and record and then fills the four texts.
 * onClick returns both tags to the listener set through setOnTaskItemClickListener.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.bean.CSKaReportEntity;

public class GsBdmIncomeAdapter extends GSBaseLoadMoreRecyclerAdapter<CSKaReportEntity.GroupIncome, GsBdmIncomeAdapter.ViewHolder>
        implements View.OnClickListener {
    public static final int TYPE_ITEM = 0;
    private Context context;
    /**
     * Each instance of this adapter keeps its own listener.
     */
    private IOnRecyclerViewItemClickListener ItemClickListener;

    public GsBdmIncomeAdapter(Context context)
    {
        this.context = context;
    }
    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        // Only TYPE_ITEM yields a holder; other view types return null.
        switch (viewType) {
            case TYPE_ITEM:
                View item_view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_kareport_income_item, parent, false);
                // The adapter is the shared click handler for all rows, and it tells rows apart
                // only by the tags set in onBindItemViewHolder.
                item_view.setOnClickListener(this);
                viewHolder = new ViewHolder(item_view,false);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        // Exceptions during binding are printed and swallowed, so the rest of the list still
        // binds.
        try {
            CSKaReportEntity.GroupIncome income = this.getItem(position);
            // onClick casts this plain tag to Integer and reads the record from the keyed tag.
            // Both tags are written on every bind, so a recycled holder reports its current row
            // rather than its old one.
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view,income);
            initData(income,holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPinnedPosition(int position) {
        // No row is pinned.
        return false;
    }

    private void initData(CSKaReportEntity.GroupIncome beans, ViewHolder holder){
        if(beans!=null)
        {
            //收益
            holder.tv_ka_incomename.setText(beans.getTotalIncomeShow()+"元");
            // getIncomeTipMsg(true) gives the tip shown beside the income total, and
            // getIncomeTipMsg(false) gives the tip beside the lost-device total.
            holder.tv_ka_incomedic.setText(beans.getIncomeTipMsg(true));
            //丢失
            holder.tv_ka_incomename1.setText(beans.getTotalLostDevice()+"");
            holder.tv_ka_incomedic1.setText(beans.getIncomeTipMsg(false));
        }
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout item_view;
        private TextView tv_ka_incomename=null;//收益
        private TextView tv_ka_incomedic=null;
        private TextView tv_ka_incomename1=null;//丢失
        private TextView tv_ka_incomedic1=null;
        /**
         * With isHeader true the lookups are skipped and every view field stays null; this adapter
         * always passes false.
         */
        public ViewHolder(View view,boolean isHeader) {
            super(view);
            if(!isHeader) {
                tv_ka_incomename=view.findViewById(R.id.tv_ka_incomename);
                tv_ka_incomedic=view.findViewById(R.id.tv_ka_incomedic);
                tv_ka_incomename1=view.findViewById(R.id.tv_ka_incomename1);
                tv_ka_incomedic1=view.findViewById(R.id.tv_ka_incomedic1);
                item_view=view.findViewById(R.id.item_view);
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Reports the clicked view, its record and its position; nothing further happens when no
        // listener is set.
        int pos = (Integer) v.getTag();
        if (ItemClickListener != null) {
            ItemClickListener.onItemClick(v, v.getTag(R.id.item_view), pos );
        }
    }

    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener clickListener) {
        ItemClickListener = clickListener;
    }
}
