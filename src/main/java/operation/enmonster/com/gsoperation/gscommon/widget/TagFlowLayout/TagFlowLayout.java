/*
 * Rebuilds its children from a TagAdapter. Each call removes all views and then adds one adapter
 * view per item, with wrap-content size, half the spacing above and below, and the full spacing on
 * the right. A null adapter leaves the layout empty.
 */
package operation.enmonster.com.gsoperation.gscommon.widget.TagFlowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * FlowLayout filled from a TagAdapter. Setting an adapter replaces every tag shown before.
 */
public class TagFlowLayout extends FlowLayout {

    private static final int TAG_SPACING_DP = 4;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // 4 dp at density 3 is 12 px, giving 6 px above and below and 12 px on the right.
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TAG_SPACING_DP,
                getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            // The adapter is a raw type, so getItem returns Object and is passed on as the item
            // unchecked.
            @SuppressWarnings("unchecked")
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, spacing / 2, spacing, spacing / 2);
            addView(tagView, lp);
        }
    }
}
