/*
 * Watches downward scrolls of a RecyclerView and calls the subclass's onLoadMore once the last
 * item position is visible. onScrolled finds the last visible position for linear layouts (grids
 * included) or staggered layouts, and compares it with the item count.
 */
package operation.enmonster.com.gsoperation.gscommon.inteface;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore when the list is scrolled down far enough that its last item shows.
 */
public abstract class IOnRecycleViewScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Upward and zero scrolls are ignored, so only moving toward the end can trigger loading.
        if (dy <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int lastVisible = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span, and the largest one counts:
            // spans ending at 7 and 9 with 10 items give 9, the last index.
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            for (int position : last) {
                lastVisible = Math.max(lastVisible, position);
            }
        }
        int itemCount = layoutManager.getItemCount();
        // Other layout managers leave -1 and never trigger. While the end is in view, every
        // further downward scroll fires again.
        if (itemCount > 0 && lastVisible >= itemCount - 1) {
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
