/*
 * Shows one sort arrow for the last order date and turns taps on its row into alternating sort
 * directions. The constructor builds an inner vertical container, inflates the row into it and
 * wires the click target. Each tap takes a direction from the parity of dateUpDownId, redraws the
 * arrow, advances the counter and passes the direction to the listener. initSelectType and
 * imageUpDown only redraw the arrow, while upDateNum sets the counter that the next tap reads.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.inteface.OnLastOrderDateListener;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectMidType;

public class ListStoreDeviceMiddleSelectLay extends LinearLayout implements View.OnClickListener {

    private ImageView iv_lastOrderDateSelect;
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout contentLay;
    /**
     * Click counter; its parity decides the sort direction
     */
    private int dateUpDownId = 1;
    private OnLastOrderDateListener onLastOrderDateListener;

    public ListStoreDeviceMiddleSelectLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        this.setOrientation(VERTICAL);

        contentLay = initParentLay();
        addView(contentLay);

        // Must run after contentLay is attached, because findViewById inside initView searches
        // only this view's descendants and would find nothing before that.
        initView();
    }


    private LinearLayout initParentLay() {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(param);
        linearLayout.setOrientation(VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        return linearLayout;
    }

    private void initView() {
        View itemLay = inflater.inflate(R.layout.layout_store_device_middle_select, null);
        contentLay.addView(itemLay);

        iv_lastOrderDateSelect = (ImageView) findViewById(R.id.iv_lastOrderDateSelect);

        findViewById(R.id.ll_lastOrderDateSelect).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        /* Last order date */
        boolean UpDown = dateUpDownId % 2 == 0;
        // An even counter means true and arrow 1, an odd one means false and arrow 2. Starting
        // from 1, the first tap reports false and shows icon_arrow_rank_top, and the second
        // reports true and shows icon_arrow_rank_down.
        imageUpDown(UpDown ? 1 : 2);
        dateUpDownId++;
        if (onLastOrderDateListener != null) {
            onLastOrderDateListener.onDateListener(UpDown);
        }

    }

    /**
     * Sets the counter the next tap reads: 1 makes that tap report false, 2 makes it report true.
     */
    public void upDateNum(int upDate) {
        this.dateUpDownId = upDate;
    }


    public void initSelectType(GSSelectMidType gsSelectMidType) {

        // Values other than 0, 1 and 2 leave the arrow unchanged, and the click counter is never
        // touched here.
        switch (gsSelectMidType.getLastOrderDateUpDown()) {
            case 0://    默认
                iv_lastOrderDateSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
                break;
            case 1://    升序
                iv_lastOrderDateSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
                break;
            case 2://    降序
                iv_lastOrderDateSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
                break;
        }
    }

    /**
     * 1 and 2 pick the two arrow images; any other value shows the default arrow.
     */
    public void imageUpDown(int upDown) {
        if (upDown == 1) {
            iv_lastOrderDateSelect.setImageResource(R.mipmap.icon_arrow_rank_down);// up
        } else if (upDown == 2) {
            iv_lastOrderDateSelect.setImageResource(R.mipmap.icon_arrow_rank_top);// down
        } else {
            iv_lastOrderDateSelect.setImageResource(R.mipmap.icon_arrow_rank_default);// n
        }
    }


    public void setOnLastOrderDateListener(OnLastOrderDateListener onLastOrderDateListener) {
        this.onLastOrderDateListener = onLastOrderDateListener;
    }

}
