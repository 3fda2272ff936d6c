/*
 * Lists contract beans. Each row shows the contract number and the status text, and the status is
 * tinted with the colour the bean supplies. Rows come from one layout with this adapter as the
 * shared click handler. Binding stores the position and the bean as row tags, and onClick passes
 * both to the listener given through setOnTaskItemClickListener.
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
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.KaContractBean;

public class GsKaContractAdapter extends GSBaseLoadMoreRecyclerAdapter<KaContractBean, GsKaContractAdapter.ViewHolder>
        implements View.OnClickListener {
    public static final int TYPE_ITEM = 0;
    private Context context;
    /**
     * The listener set on this instance.
     */
    private IOnRecyclerViewItemClickListener ItemClickListener;

    public GsKaContractAdapter(Context context)
    {
        this.context = context;
    }
    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        // Only TYPE_ITEM produces a holder; other view types return null.
        switch (viewType) {
            case TYPE_ITEM:
                View item_view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_kareport_contract_item, parent, false);
                // The single adapter-wide click handler depends on the tags set during binding to
                // identify the row.
                item_view.setOnClickListener(this);
                viewHolder = new ViewHolder(item_view,false);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        // Exceptions during binding are printed and swallowed, so one bad item does not stop the
        // list from binding.
        try {
            KaContractBean contractBean = this.getItem(position);
            // onClick casts the plain tag to Integer for the position and reads the bean from the
            // keyed tag. Both tags are refreshed whenever a recycled holder is rebound.
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view,contractBean);
            initData((KaContractBean)contractBean,holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPinnedPosition(int position) {
        // No row is pinned.
        return false;
    }

    private void initData(KaContractBean beans,ViewHolder holder){
        if(beans!=null)
        {
            holder.tv_ka_contractno.setText(beans.getContractNo());
            // The status text gets one leading space. Its colour is set from the same bean on
            // every bind with a non-null bean, so a recycled row takes the colour of its new
            // contract.
            holder.tv_ka_contractstatus.setText( " "+beans.getStatusDesc());
            BaseActivity.setTextViewColor(  holder.tv_ka_contractstatus,beans.getStatusColor());
        }
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout item_view;
        private TextView tv_ka_contractno;
        private TextView tv_ka_contractstatus;
        /**
         * With isHeader true, no views are looked up and all fields stay null; this adapter only
         * ever passes false.
         */
        public ViewHolder(View view,boolean isHeader) {
            super(view);
            if(!isHeader) {
                tv_ka_contractno =view.findViewById(R.id.tv_ka_contractno);
                tv_ka_contractstatus=view.findViewById(R.id.tv_ka_contractstatus);
                item_view=view.findViewById(R.id.item_view);
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Passes the view, the bound bean and the position to the listener. When no listener is
        // set, nothing more happens.
        int pos = (Integer) v.getTag();
        if (ItemClickListener != null) {
            ItemClickListener.onItemClick(v, v.getTag(R.id.item_view), pos );
        }
    }

    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener clickListener) {
        ItemClickListener = clickListener;
    }
}
