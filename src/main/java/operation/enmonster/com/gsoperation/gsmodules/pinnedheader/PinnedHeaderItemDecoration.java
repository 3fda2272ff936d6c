/*
 * On every draw pass onDrawOver re-checks the attached adapter, scans backward from the first
 * visible row for a pinned position, has bindPinnedHeader bind and measure a cached holder for it,
 * works out how far the next pinned row pushes it, and draws it clipped to the padded list area.
 * The pass leaves mPinnedHeaderRect and mHeaderShown behind, which getPinnedHeaderView and
 * getPinnedHeaderRect report, so those getters describe the last drawn frame only. Only a
 * GSBaseLoadMoreRecyclerAdapter gets a header.
 */
package operation.enmonster.com.gsoperation.gsmodules.pinnedheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;

/**
 * Keeps the nearest pinned row (isPinnedPosition true) at or above the first visible row drawn
 * at the top of the list; the next pinned row pushes it up as it arrives. The drawn copy is a
 * view holder of the list's own adapter, bound to the pinned position.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Adapter the observer is registered with; compared with the list's adapter on each pass so
     * that a swap moves the observer and drops the cached holder.
     */
    private RecyclerView.Adapter mAdapter;
    /**
     * Off-screen holder reused across passes; recreated only when the pinned row's view type
     * changes.
     */
    private RecyclerView.ViewHolder mPinnedHolder;
    private int mPinnedViewType = -1;
    /**
     * Position currently bound into mPinnedHolder; NO_POSITION forces a rebind on the next pass.
     */
    private int mPinnedPosition = RecyclerView.NO_POSITION;
    private boolean mHeaderShown;
    private final Rect mPinnedHeaderRect = new Rect();

    /**
     * Any data change may alter what the bound position shows, so every callback forgets the bound
     * position and the next pass rebinds even when the pinned position is the same.
     */
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            mPinnedPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mPinnedPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mPinnedPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mPinnedPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mPinnedPosition = RecyclerView.NO_POSITION;
        }
    };

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Reset first so that every early return below leaves no header reported for touch
        // handling.
        mHeaderShown = false;
        RecyclerView.Adapter adapter = parent.getAdapter();
        // The holder was built by the old adapter, so a new adapter needs a fresh holder as well
        // as the observer moved over to it.
        if (adapter != mAdapter) {
            if (mAdapter != null) {
                mAdapter.unregisterAdapterDataObserver(mDataObserver);
            }
            mAdapter = adapter;
            mPinnedHolder = null;
            mPinnedViewType = -1;
            mPinnedPosition = RecyclerView.NO_POSITION;
            if (adapter != null) {
                adapter.registerAdapterDataObserver(mDataObserver);
            }
        }
        // Pinned rows are known only through isPinnedPosition, so any other adapter, or an empty
        // list, draws nothing.
        if (!(adapter instanceof GSBaseLoadMoreRecyclerAdapter) || parent.getChildCount() == 0) {
            return;
        }
        GSBaseLoadMoreRecyclerAdapter pinnedAdapter = (GSBaseLoadMoreRecyclerAdapter) adapter;
        int firstPosition = parent.getChildAdapterPosition(parent.getChildAt(0));
        // Child 0 may have no adapter position or one past getItemCount; either way there is no
        // row to look back from.
        if (firstPosition == RecyclerView.NO_POSITION || firstPosition >= adapter.getItemCount()) {
            return;
        }
        int pinnedPosition = RecyclerView.NO_POSITION;
        // Walks back from the first visible row, that row included; e.g. with rows 0 and 5 pinned
        // and row 8 first visible, row 5 is chosen, and with no pinned row at or before it nothing
        // is drawn.
        for (int i = firstPosition; i >= 0; i--) {
            if (pinnedAdapter.isPinnedPosition(i)) {
                pinnedPosition = i;
                break;
            }
        }
        if (pinnedPosition == RecyclerView.NO_POSITION) {
            return;
        }
        View header = bindPinnedHeader(parent, adapter, pinnedPosition);
        int left = parent.getPaddingLeft();
        int top = parent.getPaddingTop();
        int headerHeight = header.getMeasuredHeight();

        // the next pinned row below pushes the header up as it reaches it
        int offset = 0;
        // Child 0 is the row the header covers, so the search starts at child 1; only the first
        // pinned row after pinnedPosition matters, hence the break.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position <= pinnedPosition || position >= adapter.getItemCount()) {
                continue;
            }
            if (pinnedAdapter.isPinnedPosition(position)) {
                // Example: top padding 0, header height 40 and the next pinned row's top at 30
                // give offset -10, drawing the header 10 pixels higher; at 40 or lower it stays
                // put.
                if (child.getTop() < top + headerHeight) {
                    offset = child.getTop() - top - headerHeight;
                }
                break;
            }
        }

        // Save and restore keep the clip and translation from leaking into later drawing; the clip
        // keeps a pushed header out of the padding.
        int save = c.save();
        c.clipRect(left, top, parent.getWidth() - parent.getPaddingRight(), parent.getHeight() - parent.getPaddingBottom());
        c.translate(left, top + offset);
        header.draw(c);
        c.restoreToCount(save);
        // Stored in list coordinates with the offset applied, so touch tests match what was drawn.
        mPinnedHeaderRect.set(left, top + offset, left + header.getMeasuredWidth(), top + offset + headerHeight);
        // A header pushed fully into the top padding counts as hidden, e.g. offset -40 with height
        // 40 leaves bottom equal to top.
        mHeaderShown = mPinnedHeaderRect.bottom > top;
    }

    /**
     * Returns the holder's itemView bound to position and laid out at the list's inner width; a
     * bind happens only when the position or view type changed, so frames that repeat the same
     * header cost only a measure and a layout.
     */
    private View bindPinnedHeader(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        int viewType = adapter.getItemViewType(position);
        if (mPinnedHolder == null || viewType != mPinnedViewType) {
            mPinnedHolder = adapter.createViewHolder(parent, viewType);
            mPinnedViewType = viewType;
            // A fresh holder carries no data yet, so the bind below must run.
            mPinnedPosition = RecyclerView.NO_POSITION;
        }
        View header = mPinnedHolder.itemView;
        if (position != mPinnedPosition) {
            adapter.bindViewHolder(mPinnedHolder, position);
            mPinnedPosition = position;
        }
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec;
        // A fixed layout height is used exactly; missing params or a height of zero or less lets
        // the header measure its own height.
        if (lp != null && lp.height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        header.measure(widthSpec, heightSpec);
        // Laid out at the origin; where it appears on screen comes from the canvas translation in
        // onDrawOver.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    /**
     * The header drawn on the last pass, or null when none is shown.
     */
    public View getPinnedHeaderView() {
        return mHeaderShown && mPinnedHolder != null ? mPinnedHolder.itemView : null;
    }

    /**
     * Where the header was drawn on the last pass, in the list's coordinates.
     */
    public Rect getPinnedHeaderRect() {
        return mPinnedHeaderRect;
    }
}
