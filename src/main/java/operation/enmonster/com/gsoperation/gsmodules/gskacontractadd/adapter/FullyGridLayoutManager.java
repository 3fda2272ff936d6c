/*
 * Measures a grid whose height is the sum of its rows' tallest children, so a RecyclerView inside
 * a scrolling parent takes the full height of all items. onMeasure gets each item's view from the
 * recycler and measures it at one column's width. It folds the child heights into rows by span
 * count, then returns each view to the recycler. An exact parent height overrides the summed
 * value.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A vertical grid that measures every row, so inside a scroll view it is as tall as all its items.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Turning auto-measure off makes RecyclerView call the onMeasure below instead of running
        // its own measuring passes.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int span = getSpanCount();
        // Each column gets an equal share of the inner width. For a width of 360 with 10 padding
        // on each side and 4 spans, cells are 340 / 4 = 85. Math.max stops padding wider than the
        // view from producing a negative size.
        int cellWidth = Math.max(0, widthSize - getPaddingLeft() - getPaddingRight()) / span;
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        int count = state.getItemCount();
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                    lp.leftMargin + lp.rightMargin, lp.width);
            // The height is unspecified so each child reports its natural height. The child's own
            // layout height and vertical margins still shape the spec.
            int childHeightSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    lp.topMargin + lp.bottomMargin, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            recycler.recycleView(child);
            // A row closes on its last column or on the last item. With 3 spans and 7 items, rows
            // end at indexes 2, 5 and 6, so the partial last row still adds its height.
            if (i % span == span - 1 || i == count - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }
        // Only an EXACTLY spec replaces the summed height. Under AT_MOST the sum is used even if
        // it exceeds the limit.
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = View.MeasureSpec.getSize(heightSpec);
        }
        setMeasuredDimension(widthSize, height);
    }
}
