/*
 * Draws a sticky header over a RecyclerView. On each onDrawOver pass it inflates
 * item_middle_select, measures it against the RecyclerView's padded size, lays it out at the
 * padded top-left corner, and paints it on the canvas when the first visible position is not 0.
 * onDraw and getItemOffsets only call the base class, so items get no extra spacing. The
 * constructor stores its arguments and converts the header height to pixels; currentTag is static
 * and shared by every instance.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnMiddleSelectListener;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gsmodules.gsusestore.bean.DemoEntity;

public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {
    //悬浮头部tag
    public static String currentTag = "0";
    //hight
    private int mTitleHight = 50;
    private int mTitleTextSize = 20;
    private Context mContext;
    private List<DemoEntity> mList;
    private LayoutInflater mLayoutInflater;
    private IOnMiddleSelectListener onMiddleSelectListener;
    private String typeData;

    /**
     * This setter is static, so it changes the tag for every instance at once.
     */
    public static void setCurrentTag(String tag) {
        currentTag = tag;
    }

    public ItemHeaderDecoration(Context context, List<DemoEntity> list, IOnMiddleSelectListener onMiddleSelectListener, String typeData) {
        mContext = context;
        mList = list;
        // Replaces the field's initial 50 with 40dp in pixels, e.g. 80 px at density 2.0. The
        // value is used for the header height only when the layout params give a fixed height.
        mTitleHight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        mLayoutInflater = LayoutInflater.from(mContext);
        this.onMiddleSelectListener = onMiddleSelectListener;
        this.typeData = typeData;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        //如果不需要在间隔中绘制内容,可以不使用此方法
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The RecyclerView must use a LinearLayoutManager or a subclass, or this cast throws. The
        // position decides at the end whether the header is drawn.
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        // A new header view is inflated on every draw pass. Passing parent with attachToRoot false
        // builds layout params from the XML root's attributes without adding the view to the
        // RecyclerView.
        View topTitleView = mLayoutInflater.inflate(R.layout.item_middle_select, parent, false);
        ListMiddleSelectLay listMidSelectLay = (ListMiddleSelectLay) topTitleView.findViewById(R.id.listMidSelectLay);
        listMidSelectLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("wx",">>listMidSelectLay>>");
            }
        });
        // The header is never attached as a child, so these params only guide the manual measure
        // and layout below.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) topTitleView.getLayoutParams();
        // Fallback params for when inflation produced none: full width, wrapped height.
        if (null == lp) {
            lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            topTitleView.setLayoutParams(lp);
        }
        topTitleView.setLayoutParams(lp);
        int toDrawWidthSpec;
        int toDrawHeightSpec;
        // Width spec: MATCH_PARENT gets exactly the RecyclerView width minus horizontal padding
        // (e.g. 1080 - 16 - 16 = 1048 px). WRAP_CONTENT gets that width as an upper bound, and a
        // fixed width is used as given.
        if (lp.width == RecyclerView.LayoutParams.MATCH_PARENT) {
            toDrawWidthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(),
                    View.MeasureSpec.EXACTLY);
        } else if (lp.width == RecyclerView.LayoutParams.WRAP_CONTENT) {
            toDrawWidthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(),
                    View.MeasureSpec.AT_MOST);
        } else {
            toDrawWidthSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY);
        }

        // The height spec follows the same pattern against vertical padding, except that a fixed
        // height is replaced by mTitleHight instead of lp.height.
        if (lp.height == RecyclerView.LayoutParams.MATCH_PARENT) {
            toDrawHeightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom()
                    , View.MeasureSpec.EXACTLY);

        } else if (lp.height == RecyclerView.LayoutParams.WRAP_CONTENT) {
            toDrawHeightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom()
                    , View.MeasureSpec.AT_MOST);
        } else {
            toDrawHeightSpec = View.MeasureSpec.makeMeasureSpec(mTitleHight, View.MeasureSpec.EXACTLY);
        }
        //初始化吸顶View的长宽
        topTitleView.measure(toDrawWidthSpec, toDrawHeightSpec);
        // Layout places the header at the padded top-left corner, where the first item would
        // start.
        topTitleView.layout(parent.getPaddingLeft(), parent.getPaddingTop(),
                parent.getPaddingLeft() + topTitleView.getMeasuredWidth(),
                parent.getPaddingTop() + topTitleView.getMeasuredHeight());
        // At position 0 nothing is drawn, so the sticky header appears only once the list has
        // scrolled past its first item.
        if (position != 0) {
            topTitleView.draw(c);
        }
    }

}
