/*
 * Lists device entries, showing each one as a single line made of the device type description and
 * its count. Rows are inflated from one layout with this adapter handling clicks. Binding tags the
 * row with its position and bean and then writes the line. onClick reads the tags back for the
 * listener set through setOnTaskItemClickListener.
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

public class GsKaDeviceAdapter extends GSBaseLoadMoreRecyclerAdapter<CSKaReportEntity.DeviceBean, GsKaDeviceAdapter.ViewHolder>
        implements View.OnClickListener {
    public static final int TYPE_ITEM = 0;
    private Context context;
    /**
     * The listener set on this instance.
     */
    private IOnRecyclerViewItemClickListener ItemClickListener;

    public GsKaDeviceAdapter(Context context)
    {
        this.context = context;
    }
    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        // Only TYPE_ITEM is built; any other view type returns null.
        switch (viewType) {
            case TYPE_ITEM:
                View item_view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_kareport_device_item, parent, false);
                // One adapter instance handles every row's clicks and relies on the bind-time tags
                // to tell the rows apart.
                item_view.setOnClickListener(this);
                viewHolder = new ViewHolder(item_view,false);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        // Any exception during binding is printed and swallowed, so the remaining rows still bind.
        try {
            CSKaReportEntity.DeviceBean deviceBean = this.getItem(position);
            // The position tag is cast back to Integer in onClick, and the keyed tag gives the
            // listener the bound device bean.
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view,deviceBean);
            initData((CSKaReportEntity.DeviceBean)deviceBean,holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }
    private void initData(CSKaReportEntity.DeviceBean reportBean,ViewHolder holder){
        if(reportBean!=null) {
            // The text is the type description, a colon and a space, then the count. A type
            // described as X with a count of 3 shows "X: 3".
            holder.tv_ka_devicename.setText(reportBean.getDeviceTypeDesc()+": "+reportBean.getCounts());
        }
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_ka_devicename;
        private RelativeLayout item_view;
        /**
         * When isHeader is true, the lookups are skipped and both fields stay null; this adapter
         * always passes false.
         */
        public ViewHolder(View view,boolean isHeader) {
            super(view);
            if(!isHeader) {
                tv_ka_devicename =view.findViewById(R.id.tv_ka_devicename);
                item_view=view.findViewById(R.id.item_view);
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Reports the clicked view, its device bean and its position; the click is ignored when no
        // listener has been set.
        int pos = (Integer) v.getTag();
        if (ItemClickListener != null) {
            ItemClickListener.onItemClick(v, v.getTag(R.id.item_view), pos );
        }
    }

    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener clickListener) {
        ItemClickListener = clickListener;
    }
}
