/*
 * Three-column sort header for total, 2g and blue boxes that, unlike the other headers, keeps its
 * own sort direction per column. A click goes through onClick to that column's update method. The
 * method flips the arrow by the parity of a counter, resets the other two columns to default, and
 * returns the direction as a boolean for the matching OnSelectTypeListener callback.
 * initSelectType can paint all three arrows from a GSSelectMidType. It only changes icons, though,
 * not the counters that decide the next click's direction.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectMidType;

public class ListSleepBoxMiddleSelectLay extends LinearLayout implements View.OnClickListener {

    private LinearLayout contentLay;
    private Context context;
    private LayoutInflater inflater;

    private TextView tv_dataType;

    private ImageView iv_totalboxSelect, iv_2gboxSelect, iv_blueboxSelect;
    private OnSelectTypeListener onSelectTypeListener;

    /**
     * Counters whose parity decides the next direction. Total starts at 1, so its first click
     * returns false and shows the top icon. 2g and blue start at 0, so their first click returns
     * true and shows the down icon.
     */
    private int totalboxUpDownId = 1;
    private int box2gUpdownId = 0;
    private int blueboxUpdownId = 0;

    public ListSleepBoxMiddleSelectLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        contentLay = initParentLay();
        addView(contentLay);
        initView();
    }

    private LinearLayout initParentLay() {
        LinearLayout ll = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ll.setLayoutParams(params);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        return ll;
    }

    private void initView() {
        View view = inflater.inflate(R.layout.layout_sleepbox_middle_select, null);
        contentLay.addView(view);
        // These lookups go through this widget and depend on init having attached contentLay
        // first; the three click areas are found in the inflated view directly.
        tv_dataType = (TextView) findViewById(R.id.tv_dataType);
        iv_totalboxSelect = (ImageView) findViewById(R.id.iv_totalboxSelect);
        iv_2gboxSelect = (ImageView) findViewById(R.id.iv_2gboxSelect);
        iv_blueboxSelect = (ImageView) findViewById(R.id.iv_blueBoxSelect);
        view.findViewById(R.id.ll_totalboxSelect).setOnClickListener(this);
        view.findViewById(R.id.ll_2gboxSelect).setOnClickListener(this);
        view.findViewById(R.id.ll_blueBoxOrderSelect).setOnClickListener(this);
    }

    public void setTypeData(String typeName) {
        tv_dataType.setText(typeName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The update runs only when a listener is set, so without one a click changes neither
            // the arrow nor the counter.
            case R.id.ll_totalboxSelect:
                if (onSelectTypeListener != null) {
                    onSelectTypeListener.onSelectTotalBox(updateTotleBox());
                }
                break;
            case R.id.ll_2gboxSelect:
                if (onSelectTypeListener != null) {
                    onSelectTypeListener.onSelect2gBox(update2gBox());
                }
                break;
            case R.id.ll_blueBoxOrderSelect:
                if (onSelectTypeListener != null) {
                    onSelectTypeListener.onSelectblueBox(updateBlueBox());
                }
                break;
        }
    }

    public void initSelectType(GSSelectMidType gsSelectMidType) {
        // The total, 2g and blue arrows read getOrderNumUpDown, getShouYiUpDown and
        // getSingleBoxOrderUpDown, in that order. Values other than 0 to 2 leave an icon
        // unchanged, and the counters keep their values.
        switch (gsSelectMidType.getOrderNumUpDown()) {
            case 0:
                iv_totalboxSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
                break;
            case 1:
                iv_totalboxSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
                break;
            case 2:
                iv_totalboxSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
                break;
        }
        switch (gsSelectMidType.getShouYiUpDown()) {
            case 0:
                iv_2gboxSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
                break;
            case 1:
                iv_2gboxSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
                break;
            case 2:
                iv_2gboxSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
                break;
        }
        switch (gsSelectMidType.getSingleBoxOrderUpDown()) {
            case 0:
                iv_blueboxSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
                break;
            case 1:
                iv_blueboxSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
                break;
            case 2:
                iv_blueboxSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
                break;
        }
    }


    /**
     * Public helper used by every update method: 1 shows down, 2 shows top, and any other value
     * shows default.
     */
    public void imageUpDown(int type, ImageView iv) {
        if (type == 1) {
            iv.setImageResource(R.mipmap.icon_arrow_rank_down);
        } else if (type == 2) {
            iv.setImageResource(R.mipmap.icon_arrow_rank_top);
        } else {
            iv.setImageResource(R.mipmap.icon_arrow_rank_default);
        }
    }

    /**
     * Each reset zeroes a counter and shows the default icon, so the next click on that column
     * starts again with true and the down icon.
     */
    private void setDafultValueTotalbox() {
        totalboxUpDownId = 0;
        iv_totalboxSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
    }

    private void setDefaultValue2gbox() {
        box2gUpdownId = 0;
        iv_2gboxSelect.setImageResource(R.mipmap.icon_arrow_rank_default);

    }

    private void setDefaultValueBluebox() {
        blueboxUpdownId = 0;
        iv_blueboxSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
    }

    /**
     * 刷新Totlebox
     * totalboxUpDownId单数:down
     * 双数:up
     * up --true  down -- false
     */
    private boolean updateTotleBox() {
        // Trace from the initial 1: it is odd, so upDown is false, the top icon shows, and the
        // counter becomes 2. The next click sees 2, returns true with the down icon, and leaves 3.
        // The 2g and blue counters are zeroed after this column's icon is set.
        boolean upDown = totalboxUpDownId % 2 == 0;
        imageUpDown(upDown ? 1 : 2, iv_totalboxSelect);
        totalboxUpDownId++;
        setDefaultValue2gbox();
        setDefaultValueBluebox();
        return upDown;
    }

    /**
     * 刷新2geXiang
     * box2gUpdownId单数:down
     * 双数:up
     * up --true  down -- false
     */
    private boolean update2gBox() {
        // From 0 the first click is even, returns true with the down icon and leaves 1; a second
        // click returns false with the top icon. A click on total or blue in between resets this
        // counter to 0.
        boolean upDown = box2gUpdownId % 2 == 0;
        imageUpDown(upDown ? 1 : 2, iv_2gboxSelect);
        box2gUpdownId++;
        setDafultValueTotalbox();
        setDefaultValueBluebox();
        return upDown;
    }

    /**
     * 刷新blueXiang
     * blueboxUpdownId单数:down
     * 双数:up
     * up --true  down -- false
     */
    private boolean updateBlueBox() {
        // Same parity rule for blue. After any click on total or 2g the blue counter is 0 again,
        // so the next blue click returns true with the down icon.
        boolean upDown = blueboxUpdownId % 2 == 0;
        imageUpDown(upDown ? 1 : 2, iv_blueboxSelect);
        blueboxUpdownId++;
        setDafultValueTotalbox();
        setDefaultValue2gbox();
        return upDown;
    }

    /**
     * One listener serves all three columns; while it is null, clicks change no icons and no
     * counters.
     */
    public void setOnSelectTypeListener(OnSelectTypeListener onSelectTypeListener) {
        this.onSelectTypeListener = onSelectTypeListener;
    }

    /**
     * Each callback receives the boolean returned by that column's update. It is true when the
     * counter was even before the click (down icon) and false when it was odd (top icon).
     */
    public interface OnSelectTypeListener {
        void onSelectTotalBox(boolean upDown);

        void onSelect2gBox(boolean upDown);

        void onSelectblueBox(boolean upDown);
    }
}
