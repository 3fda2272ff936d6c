package operation.enmonster.com.gsoperation.gsbase;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.utils.DensityUtil;

/**
 * Base of the list adapters. Adapter positions are: addViewCount header rows that the subclass
 * draws itself, then the list items, then, when hasFooter is on, one footer row that shows
 * "loading" while more data is expected and the footer text once there is none.
 * getItem(position) takes an adapter position and skips the header rows.
 */
public abstract class GSBaseLoadMoreRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM_DEFAULT = 0;
    public static final int TYPE_FOOTER_LOAD_MORE = 0x7f0ffff1;

    private final List<T> list = new ArrayList<>();
    private int addViewCount = 0;
    private boolean hasFooter = false;
    private boolean hasMoreData = false;
    private String footerText = "没有更多数据了";

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(VH holder, int position);

    /**
     * Whether the row at position stays pinned at the top while the list scrolls.
     */
    public abstract boolean isPinnedPosition(int position);

    public List<T> getList() {
        return list;
    }

    public void appendToList(List<T> items) {
        if (items != null) {
            list.addAll(items);
        }
    }

    public void clear() {
        list.clear();
    }

    /**
     * Removes the item at the adapter position.
     */
    public void remove(int position) {
        int index = position - addViewCount;
        if (index >= 0 && index < list.size()) {
            list.remove(index);
        }
    }

    /**
     * The item at the adapter position, or null for a header or footer row.
     */
    public T getItem(int position) {
        int index = position - addViewCount;
        if (index >= 0 && index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    public void setAddViewCount(int addViewCount) {
        this.addViewCount = addViewCount;
    }

    public boolean isHasHeader() {
        return addViewCount > 0;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
        notifyDataSetChanged();
    }

    public void setHasMoreDataAndFooter(boolean hasMoreData, boolean hasFooter) {
        this.hasMoreData = hasMoreData;
        this.hasFooter = hasFooter;
        notifyDataSetChanged();
    }

    /**
     * Text of the footer once no more data is expected.
     */
    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    @Override
    public int getItemCount() {
        return addViewCount + list.size() + (hasFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasFooter && position == addViewCount + list.size()) {
            return TYPE_FOOTER_LOAD_MORE;
        }
        return TYPE_ITEM_DEFAULT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER_LOAD_MORE) {
            return createFooterViewHolder(parent);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            footer.progressBar.setVisibility(hasMoreData ? View.VISIBLE : View.GONE);
            footer.textView.setText(hasMoreData ? "正在加载..." : footerText);
        } else {
            onBindItemViewHolder((VH) holder, position);
        }
    }

    private FooterViewHolder createFooterViewHolder(ViewGroup parent) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(parent.getContext(), 44)));
        int size = DensityUtil.dip2px(parent.getContext(), 18);
        ProgressBar progressBar = new ProgressBar(parent.getContext());
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(size, size);
        barParams.rightMargin = DensityUtil.dip2px(parent.getContext(), 8);
        layout.addView(progressBar, barParams);
        TextView textView = new TextView(parent.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(parent.getContext().getResources().getColor(R.color.color_999999));
        layout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FooterViewHolder(layout, progressBar, textView);
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        final ProgressBar progressBar;
        final TextView textView;

        FooterViewHolder(View itemView, ProgressBar progressBar, TextView textView) {
            super(itemView);
            this.progressBar = progressBar;
            this.textView = textView;
        }
    }
}
