/*
 * Lists KaContractBean contract audit entries, each row showing a prefix string joined to the
 * contract number and a status description tinted with the bean's status color. Rows exist only
 * for view type 0. Binding stores the position and the bean as tags on the view found by id
 * item_view. onClick reads the same two tags from the clicked row and hands them to the listener
 * registered through setOnTaskItemClickListener. Until a listener is set, clicks do nothing. The
 * row layout is the same one GsCustomRedportAdapter inflates.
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
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.KaContractBean;

public class GsCustomAuditingAdapter extends GSBaseLoadMoreRecyclerAdapter<KaContractBean, GsCustomAuditingAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Per instance, so each adapter keeps its own listener and setOnTaskItemClickListener
     * replaces it only for this adapter.
     */
    private IOnRecyclerViewItemClickListener ItemClickListener;
    /**
     * Needed to look up the txt_customauditing prefix string.
     */
    private Context context;
    /**
     * Equals the only view type (0) that onCreateItemViewHolder builds a holder for.
     */
    public static final int TYPE_ITEM = 0;
    public GsCustomAuditingAdapter(Context context){
        this.context = context;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // Any non-zero view type yields a null holder.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_report_item, parent, false);
            view.setOnClickListener(this);
            holder = new ViewHolder(view, false);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        // Exceptions from getItem or binding are printed and swallowed, leaving the row with its
        // previous contents instead of failing the list.
        try {
            KaContractBean auditingBean = getItem(position);
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view, auditingBean);
            initData(auditingBean, holder);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    /**
     * A null bean skips all updates, so a recycled holder keeps the prior item's text and color.
     */
    private void initData(KaContractBean auditingBean, ViewHolder holder ) {
        // The prefix resource and getContractNo() are concatenated with no separator, so any
        // spacing must come from the string; a null contract number is rendered as "null" by Java
        // string concatenation.
        if (auditingBean != null){ holder.tv_reportid.setText(context.getResources().getString(R.string.txt_customauditing)+auditingBean.getContractNo());
            holder.tv_reporttype.setText(auditingBean.getStatusDesc());
            // The conversion of getStatusColor() into a text color is left to
            // BaseActivity.setTextViewColor.
            BaseActivity.setTextViewColor(holder.tv_reporttype,auditingBean.getStatusColor());
        }
    }

    @Override
    public void onClick(View view) {
        // Unboxes the position stored at bind time; the R.id.item_view tag carries the
        // KaContractBean.
        int position = (int) view.getTag();
        if(ItemClickListener != null){
            ItemClickListener.onItemClick(view,view.getTag(R.id.item_view), position);
        }
    }
    /**
     * Replaces any previous listener on this adapter; passing null turns clicks off.
     */
    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener clickListener){
        ItemClickListener = clickListener;
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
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
