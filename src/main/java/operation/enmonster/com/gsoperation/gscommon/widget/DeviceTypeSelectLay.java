/*
 * Segmented selector of five device types. One inflated layout supplies five text cells. Tapping a
 * cell or calling setSelectType runs the matching select method, which stores the type code in
 * selectType and repaints all five cells so that exactly one shows the highlighted style. Taps
 * then report the stored code to the registered IOnSelectTypeListener, while programmatic
 * selection does not. Construction already selects the 2G box, so selectType is 3 before any
 * input.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;

/**
 * describe 选取设备类型布局
 */

public class DeviceTypeSelectLay extends LinearLayout implements View.OnClickListener {


    /**
     * Type codes reported to the listener and accepted by setSelectType. setSelectType matches the
     * literals 1 to 5, so these values must stay in step with its cases.
     */
    public static final int typeBigBox = 1;
    public static final int typeSmallBox = 2;
    public static final int type2GBox = 3;
    public static final int typeBlueBox = 4;
    public static final int typeChargeLine=5;

    private Context context;
    private LayoutInflater inflater;
    private LinearLayout contentLay;
    /**
     * Last selected type code. Each select method writes it before repainting, and onClick reads
     * it afterwards to notify the listener. It holds 3 once construction finishes.
     */
    private int selectType;
    /**
     * Optional; while it is null, taps only repaint the cells.
     */
    private IOnSelectTypeListener onSelectTypeListener;
    private TextView tv_bigBox;
    private TextView tv_smallBox;
    private TextView tv_2gBox;
    private TextView tv_blueBox;
    private TextView tv_chargeLine;

    public DeviceTypeSelectLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // init must run after inflater is set, because initView inflates through it.
        init();
    }


    private void init() {
        setOrientation(VERTICAL);
        contentLay = initParentLay();
        addView(contentLay);
        initView();

    }

    private LinearLayout initParentLay() {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(param);
        layout.setOrientation(VERTICAL);
        return layout;
    }


    private void initView() {
        // All five cells are looked up inside this inflated layout, so each id must exist there or
        // the styling and listener calls below fail with a NullPointerException.
        View itemLay = inflater.inflate(R.layout.layout_device_type, null);
        contentLay.addView(itemLay);
        tv_bigBox = (TextView) itemLay.findViewById(R.id.tv_bigBox);
        tv_smallBox = (TextView) itemLay.findViewById(R.id.tv_smallBox);
        tv_2gBox = (TextView) itemLay.findViewById(R.id.tv_2gBox);
        tv_blueBox = (TextView) itemLay.findViewById(R.id.tv_blueBox);
        tv_chargeLine=(TextView)itemLay.findViewById(R.id.tv_chargeLine);
        // Applies the default 2G-box selection before any listener can be registered, so this
        // initial choice is never reported.
        initSelectType();
        tv_bigBox.setOnClickListener(this);
        tv_smallBox.setOnClickListener(this);
        tv_2gBox.setOnClickListener(this);
        tv_blueBox.setOnClickListener(this);
        tv_chargeLine.setOnClickListener(this);
    }

    /**
     * Maps the tapped cell's id to its select method, then reports selectType, so the listener
     * always sees the code of the cell just repainted.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_2gBox:
                select2gBox();
                break;
            case R.id.tv_bigBox:
                selectBigBox();
                break;
            case R.id.tv_smallBox:
                selectSmallBox();
                break;
            case R.id.tv_blueBox:
                selectBlueBox();
                break;
            case R.id.tv_chargeLine:
                selectChargeLine();
                break;
        }

        // Called even when the tapped cell was already selected, so the same code can be reported
        // several times in a row.
        if (onSelectTypeListener != null) {
            onSelectTypeListener.onSelectType(selectType);
        }

    }

    /**
     * Selects by type code without notifying the listener. Codes outside 1 to 5 fall through the
     * switch and leave both selectType and the cell styles unchanged.
     */
    public void setSelectType(int selectType) {
        switch (selectType) {
            case 1:
                selectBigBox();
                break;
            case 2:
                selectSmallBox();
                break;
            case 3:
                select2gBox();
                break;
            case 4:
                selectBlueBox();
                break;
            case 5:
                selectChargeLine();
                break;
        }
    }


    /**
     * Each select method sets all five backgrounds and text colours, not just the changed ones, so
     * the result does not depend on the previous selection. The big-box and charge-line cells use
     * left- and right-radius drawables, and the other three use plain colour resources. The
     * selected cell gets the color_29c1c2 variant with white_color text; the rest get the white
     * variant with color_29c1c2 text.
     */
    private void selectBigBox() {
        selectType = typeBigBox;
        tv_bigBox.setBackgroundResource(R.drawable.bg_29c1c2_left_radius_2);
        tv_smallBox.setBackgroundResource(R.color.white_color);
        tv_2gBox.setBackgroundResource(R.color.white_color);
        tv_blueBox.setBackgroundResource(R.color.white_color);
        tv_chargeLine.setBackgroundResource(R.drawable.bg_white_right_radius_2);
        tv_bigBox.setTextColor(getResources().getColor(R.color.white_color));
        tv_smallBox.setTextColor(getResources().getColor(R.color.color_29c1c2));
        tv_2gBox.setTextColor(getResources().getColor(R.color.color_29c1c2));
        tv_blueBox.setTextColor(getResources().getColor(R.color.color_29c1c2));
        tv_chargeLine.setTextColor(getResources().getColor(R.color.color_29c1c2));
    }

    /**
     * Same full repaint as selectBigBox with the small box highlighted; the two end cells keep
     * their white radius drawables.
     */
    private void selectSmallBox() {
        selectType = typeSmallBox;
        tv_bigBox.setBackgroundResource(R.drawable.bg_white_left_radius_2);
        tv_smallBox.setBackgroundResource(R.color.color_29c1c2);
        tv_2gBox.setBackgroundResource(R.color.white_color);
        tv_blueBox.setBackgroundResource(R.color.white_color);
        tv_chargeLine.setBackgroundResource(R.drawable.bg_white_right_radius_2);
        tv_bigBox.setTextColor(getResources().getColor(R.color.color_29c1c2));
        tv_smallBox.setTextColor(getResources().getColor(R.color.white_color));
        tv_2gBox.setTextColor(getResources().getColor(R.color.color_29c1c2));
        tv_blueBox.setTextColor(getResources().getColor(R.color.color_29c1c2));
        tv_chargeLine.setTextColor(getResources().getColor(R.color.color_29c1c2));
    }

    private void select2gBox() {
        selectType = type2GBox;
        tv_bigBox.setBackgroundResource(R.drawable.bg_white_left_radius_2);
        tv_smallBox.setBackgroundResource(R.color.white_color);
        tv_2gBox.setBackgroundResource(R.color.color_29c1c2);
        tv_blueBox.setBackgroundResource(R.color.white_color);
        tv_chargeLine.setBackgroundResource(R.drawable.bg_white_right_radius_2);
        tv_bigBox.setTextColor(getResources().getColor(R.color.color_29c1c2));
        tv_smallBox.setTextColor(getResources().getColor(R.color.color_29c1c2));
        tv_2gBox.setTextColor(getResources().getColor(R.color.white_color));
        tv_blueBox.setTextColor(getResources().getColor(R.color.color_29c1c2));
        tv_chargeLine.setTextColor(getResources().getColor(R.color.color_29c1c2));
    }

    private void selectBlueBox() {
        selectType = typeBlueBox;
        tv_bigBox.setBackgroundResource(R.drawable.bg_white_left_radius_2);
        tv_smallBox.setBackgroundResource(R.color.white_color);
        tv_2gBox.setBackgroundResource(R.color.white_color);
        tv_blueBox.setBackgroundResource(R.color.color_29c1c2);
        tv_chargeLine.setBackgroundResource(R.drawable.bg_white_right_radius_2);
        tv_bigBox.setTextColor(getResources().getColor(R.color.color_29c1c2));
        tv_smallBox.setTextColor(getResources().getColor(R.color.color_29c1c2));
        tv_2gBox.setTextColor(getResources().getColor(R.color.color_29c1c2));
        tv_blueBox.setTextColor(getResources().getColor(R.color.white_color));
        tv_chargeLine.setTextColor(getResources().getColor(R.color.color_29c1c2));
    }

    /**
     * The charge-line cell is highlighted through the right-radius drawable rather than a plain
     * colour, so its rounded end is kept while selected.
     */
    private void selectChargeLine() {
        selectType = typeChargeLine;
        tv_bigBox.setBackgroundResource(R.drawable.bg_white_left_radius_2);
        tv_smallBox.setBackgroundResource(R.color.white_color);
        tv_2gBox.setBackgroundResource(R.color.white_color);
        tv_blueBox.setBackgroundResource(R.color.white_color);
        tv_chargeLine.setBackgroundResource(R.drawable.bg_29c1c2_right_radius_2);
        tv_bigBox.setTextColor(getResources().getColor(R.color.color_29c1c2));
        tv_smallBox.setTextColor(getResources().getColor(R.color.color_29c1c2));
        tv_2gBox.setTextColor(getResources().getColor(R.color.color_29c1c2));
        tv_blueBox.setTextColor(getResources().getColor(R.color.color_29c1c2));
        tv_chargeLine.setTextColor(getResources().getColor(R.color.white_color));
    }


    /**
     * Public reset to the 2G box. Like setSelectType, it repaints silently and does not call the
     * listener.
     */
    public void initSelectType() {
        select2gBox();
    }

    public void setOnSelectTypeListener(IOnSelectTypeListener onSelectTypeListener) {
        this.onSelectTypeListener = onSelectTypeListener;
    }

    /**
     * Receives one of the type constants above after each tap.
     */
    public interface IOnSelectTypeListener {
        void onSelectType(int selectType);
    }

}
