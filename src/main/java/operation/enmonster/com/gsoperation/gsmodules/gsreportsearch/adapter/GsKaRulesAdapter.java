/*
 * Shows tiered rules as rows in a load-more RecyclerView, each row giving an amount range and a
 * percentage. Binding stores the row's position and bean as tags on the row view. The adapter
 * itself is the click listener for every row, and it reads those tags back to call the registered
 * item listener.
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

public class GsKaRulesAdapter extends GSBaseLoadMoreRecyclerAdapter<CSKaReportEntity.RulesBean, GsKaRulesAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * This is the only view type for which onCreateItemViewHolder builds a holder.
     */
    public static final int TYPE_ITEM = 0;
    /**
     * Each adapter instance keeps its own listener.
     */
    private IOnRecyclerViewItemClickListener ItemClickListener;
    private Context context;


    public GsKaRulesAdapter(Context context) {
        this.context = context;
    }


    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // This stays null for any viewType other than TYPE_ITEM, so that case returns null.
        ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kareport_rules_item, parent, false);
            // One listener serves all rows, and onClick tells rows apart only by the tags set in
            // onBindItemViewHolder.
            view.setOnClickListener(this);
            holder = new ViewHolder(view, false);
        }

        return holder;
    }


    /**
     * Returns false for every position, so no row is reported as pinned.
     */
    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        try {
            CSKaReportEntity.RulesBean bean = getItem(position);
            // The plain tag holds the position that onClick casts back to int, and the keyed tag
            // holds the bean handed to the listener.
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view, bean);
            initData(position, bean, holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout item_view;
        private TextView tv_ka_rules_mount;
        private TextView tv_ka_rules_percent;


        /**
         * When isHead is true the lookups are skipped and the fields stay null, but this adapter
         * always passes false.
         */
        public ViewHolder(View view, boolean isHead) {
            super(view);
            if (!isHead) {
                tv_ka_rules_mount = (TextView) view.findViewById(R.id.tv_ka_rules_mount);
                tv_ka_rules_percent = (TextView) view.findViewById(R.id.tv_ka_rules_percent);
                item_view = (RelativeLayout) view.findViewById(R.id.item_view);
            }
        }
    }


    private void initData(int pos, CSKaReportEntity.RulesBean beans, ViewHolder holder) {
        if (beans != null) {
            // A position at or past the last index of getItemCount() is shown as an open-ended
            // range "start - and above". For example, with a count of 3, positions 0 and 1 show
            // "start - end (inclusive)" and position 2 shows the open-ended form.
            if (pos >= (getItemCount() - 1)) {
                holder.tv_ka_rules_mount.setText(beans.getStartAmount() + " -  以上");
            } else {
                holder.tv_ka_rules_mount.setText(beans.getStartAmount() + " - " + beans.getEndAmount() + "  (包含)");
            }
            // The percentage gets leading spaces and a percent sign, so a proportion of 5 shows as
            // "   5%".
            holder.tv_ka_rules_percent.setText("   " + beans.getProportion() + "%");
        }
    }

    // 处理点击事件的接口回调
    @Override
    public void onClick(View view) {
        // This relies on onBindItemViewHolder having stored an Integer position tag on the clicked
        // view.
        int position = (int) view.getTag();
        if (ItemClickListener != null) {
            ItemClickListener.onItemClick(view, view.getTag(R.id.item_view), position);
        }

    }

    /**
     * Replaces any earlier listener, and passing null stops clicks from being forwarded.
     */
    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener listener) {
        ItemClickListener = listener;
    }

}
