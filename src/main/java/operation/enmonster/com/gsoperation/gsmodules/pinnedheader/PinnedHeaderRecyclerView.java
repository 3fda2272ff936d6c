/*
 * dispatchTouchEvent watches each gesture: a DOWN inside the rectangle the decoration last drew
 * marks the header as touched, a MOVE beyond the touch slop drops the mark so the gesture goes on
 * as a scroll, and an UP on a still-marked header cancels the gesture for the rows below and
 * clicks the header instead. That UP is the only event not passed on to RecyclerView. The first
 * PinnedHeaderItemDecoration among the item decorations is the one consulted.
 */
package operation.enmonster.com.gsoperation.gsmodules.pinnedheader;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * RecyclerView for a PinnedHeaderItemDecoration: a tap on the drawn header goes to the header
 * (the clickable view under the finger, or the header row itself) instead of the row beneath it.
 */
public class PinnedHeaderRecyclerView extends RecyclerView {

    private View mTouchedHeader;
    private float mDownX;
    private float mDownY;
    /**
     * Distance in pixels a finger may move before a tap on the header counts as a drag.
     */
    private final int mTouchSlop;

    public PinnedHeaderRecyclerView(Context context) {
        this(context, null);
    }

    public PinnedHeaderRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinnedHeaderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PinnedHeaderItemDecoration decoration = getPinnedHeaderDecoration();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clears any mark left by an earlier gesture before testing the new one.
                mTouchedHeader = null;
                // The rect is in list coordinates, the same as the event's, so no conversion is
                // needed for this test.
                if (decoration != null && decoration.getPinnedHeaderView() != null
                        && decoration.getPinnedHeaderRect().contains((int) ev.getX(), (int) ev.getY())) {
                    mTouchedHeader = decoration.getPinnedHeaderView();
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // a drag that starts on the header scrolls the list as usual
                if (mTouchedHeader != null && (Math.abs(ev.getX() - mDownX) > mTouchSlop
                        || Math.abs(ev.getY() - mDownY) > mTouchSlop)) {
                    mTouchedHeader = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchedHeader != null && decoration != null) {
                    View header = mTouchedHeader;
                    mTouchedHeader = null;
                    Rect rect = decoration.getPinnedHeaderRect();
                    // Rows beneath already received DOWN and any MOVE, so a CANCEL copy tells them
                    // the gesture ended without a click; the copy is recycled once sent.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    // Converts to header coordinates by subtracting the rect's top-left corner;
                    // e.g. a tap at (120, 30) with the rect at (0, -10) becomes (120, 40).
                    View target = findClickable(header, (int) ev.getX() - rect.left, (int) ev.getY() - rect.top);
                    (target != null ? target : header).performClick();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mTouchedHeader = null;
                break;
        }
        // Every other event, a header DOWN included, still reaches the list so that scrolling
        // keeps working.
        return super.dispatchTouchEvent(ev);
    }

    private PinnedHeaderItemDecoration getPinnedHeaderDecoration() {
        // Returns the first PinnedHeaderItemDecoration added, or null when there is none.
        for (int i = 0; i < getItemDecorationCount(); i++) {
            if (getItemDecorationAt(i) instanceof PinnedHeaderItemDecoration) {
                return (PinnedHeaderItemDecoration) getItemDecorationAt(i);
            }
        }
        return null;
    }

    /**
     * The deepest visible clickable view at (x, y), in the coordinates of view.
     */
    private View findClickable(View view, int x, int y) {
        // Views that are not VISIBLE and points outside the view's bounds count as misses.
        if (view.getVisibility() != VISIBLE || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first, since later children draw on top; each call
            // shifts the point into the child's own coordinates.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                View found = findClickable(child, x - child.getLeft(), y - child.getTop());
                if (found != null) {
                    return found;
                }
            }
        }
        // When no child hit is clickable the view itself answers if clickable; a final null makes
        // the caller click the header row.
        return view.isClickable() ? view : null;
    }
}
