/*
 * Lists CSCustomBean.ReportBean reports, each row showing a prefix joined to the report number and
 * a status description tinted with the report's status color. Only view type 0 produces rows.
 * Binding stores the position and the report as tags on the view found by id item_view. onClick
 * reads those tags from the clicked row and passes them to the listener set via
 * setOnTaskItemClickListener. It shares its row layout and view ids with GsCustomAuditingAdapter.
 */
package operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.adapter;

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
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean.CSCustomBean;

public class GsCustomRedportAdapter extends GSBaseLoadMoreRecyclerAdapter<CSCustomBean.ReportBean, GsCustomRedportAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Held per instance; the last call to setOnTaskItemClickListener on this adapter replaces it.
     */
    private IOnRecyclerViewItemClickListener ItemClickListener;
    /**
     * Needed for the txt_customreportid prefix string.
     */
    private Context context;
    public static final int TYPE_ITEM = 0;
    public GsCustomRedportAdapter(Context context){
        this.context = context;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // Any other view type makes this return null.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_report_item, parent, false);
            view.setOnClickListener(this);
            holder = new ViewHolder(view, false);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        // Failures during binding are printed and swallowed rather than propagated, so the row
        // keeps its earlier contents.
        try {
            CSCustomBean.ReportBean reportBean = getItem(position);
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view, reportBean);
            initData(reportBean,holder);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }
    /**
     * A null report leaves the holder untouched, showing what it was last bound to.
     */
    private void initData(CSCustomBean.ReportBean reportBean, ViewHolder holder ) {
        // The prefix and getReportNo() are joined directly with no separator; a null report number
        // appears as "null" by Java string concatenation.
        if (reportBean !=null){ holder.tv_reportid.setText(context.getResources().getString(R.string.txt_customreportid)+reportBean.getReportNo());
            holder.tv_reporttype.setText(reportBean.getStatusDesc());
            // BaseActivity.setTextViewColor applies getStatusColor() to the status text.
            BaseActivity.setTextViewColor(holder.tv_reporttype,reportBean.getStatusColor());
        }
    }

    @Override
    public void onClick(View view) {
        // The position is unboxed from the tag set at bind time, and the ReportBean travels under
        // R.id.item_view.
        int position = (int) view.getTag();
        if(ItemClickListener != null){
            ItemClickListener.onItemClick(view,view.getTag(R.id.item_view), position);
        }
    }
    /**
     * Setting a new listener replaces the old one; null disables click forwarding.
     */
    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener clickListener){
        ItemClickListener = clickListener;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_reportid ,tv_reporttype ;
        private RelativeLayout item_view;
        public ViewHolder(View view, boolean isHead) {
            super(view);
            if (!isHead) {
                tv_reportid = (TextView) view.findViewById(R.id.tv_reportid);
                tv_reporttype = (TextView) view.findViewById(R.id.tv_reporttype);
                item_view = (RelativeLayout) view.findViewById(R.id.item_view);
            }
        }
    }
}
