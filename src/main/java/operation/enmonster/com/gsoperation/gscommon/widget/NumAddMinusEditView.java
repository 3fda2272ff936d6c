/*
 * Lets the user pick an integer with minus and plus buttons or by typing it, and reports changes
 * to an OnNumAddMinusListener. clickNum holds the value. Taps go through onClick to add or minus,
 * which write the new text. Every text change then passes through the TextWatcher set up in init,
 * which parses the text, recolours the field and buttons against initNumMin and initNumMax, and
 * notifies the listener. Because add, minus and setNum also notify the listener themselves, one
 * change can reach it twice. Losing focus with empty text resets the value to 0 through setNum.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;

/**
 * Describe : 自定义加减编辑View
 */
public class NumAddMinusEditView extends RelativeLayout implements View.OnClickListener {
    private TextView tv_minus;
    private TextView tv_add;
    private EditText et_text;
    /**
     * Lower and upper bounds, 0 and 999 by default. The setters only store them, so the buttons
     * are recoloured against new bounds only at the next value change.
     */
    private int initNumMin = 0;
    private int initNumMax = 999;
    private OnNumAddMinusListener onNumAddMinusListener;
    /**
     * Current value, starting at 0. The text watcher overwrites it with whatever the field parses
     * to, so it follows typed text as well as button taps.
     */
    private int clickNum = 0;

    public NumAddMinusEditView(Context context) {
        super(context);
        init(context);
    }

    public NumAddMinusEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumAddMinusEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setOnNumAddMinusListener(OnNumAddMinusListener onNumAddMinusListener) {
        this.onNumAddMinusListener = onNumAddMinusListener;
    }

    private void init(Context context) {
        //找到自定义布局的位置
        LayoutInflater inflater = LayoutInflater.from(context);
        // When inflation throws, init returns before looking up any view, so tv_minus, tv_add and
        // et_text stay null and no listener is attached.
        try {
            inflater.inflate(R.layout.editview_num_add_minus, this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        tv_minus = (TextView) findViewById(R.id.tv_minus);
        tv_add = (TextView) findViewById(R.id.tv_add);
        et_text = (EditText) findViewById(R.id.et_num);
        // The starting text is set before the watcher is added below, so this first 0 does not
        // reach the listener.
        et_text.setText("" + clickNum);
        tv_minus.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        // Tapping the field gives it focus and shows the cursor again, which add and minus hide.
        et_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                et_text.requestFocus();
                et_text.requestFocusFromTouch();
                et_text.setFocusable(true);
                et_text.setCursorVisible(true);

            }
        });
        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = et_text.getText().toString();
                int tempLength = temp.length();
                // Drops one leading zero when more digits follow, e.g. "07" becomes "7". Editing s
                // inside afterTextChanged runs the watcher again on the new text. This outer call
                // still parses the unstripped temp, which Integer.valueOf reads as the same
                // number.
                if (tempLength > 1 && temp.startsWith("0")) {
                    s.replace(0, 1, "");
                }
                try {
                    // Empty or non-numeric text, or a number beyond int range, throws here. The
                    // catch sets clickNum to 0 and refreshes the buttons, and the listener still
                    // receives 0.
                    int tempNum = Integer.valueOf(temp);
                    // Zero only greys the digits and leaves the buttons as they were. Any other
                    // value first makes both buttons clickable and dark before the bound checks
                    // below.
                    if (tempNum == 0) {
                        et_text.setTextColor(getResources().getColor(R.color.color_999999));
                    } else {
                        tv_minus.setClickable(true);
                        tv_add.setClickable(true);
                        et_text.setTextColor(getResources().getColor(R.color.color_29c1c2));
                        tv_minus.setTextColor(getResources().getColor(R.color.color_333333));
                        tv_add.setTextColor(getResources().getColor(R.color.color_333333));
                    }
                    clickNum = tempNum;
                    // Buttons are greyed only on exact equality with a bound, unlike
                    // setCheckBtnStatus. With max 999, typing 1000 leaves add clickable and
                    // clickNum at 1000.
                    if (clickNum == initNumMax) {
                        tv_add.setClickable(false);
                        tv_add.setTextColor(getResources().getColor(R.color.color_dddddd));
                    } else {
                        tv_add.setClickable(true);
                        tv_add.setTextColor(getResources().getColor(R.color.color_333333));
                    }
                    if (clickNum == initNumMin) {
                        tv_minus.setClickable(false);
                        tv_minus.setTextColor(getResources().getColor(R.color.color_dddddd));
                    } else {
                        tv_minus.setClickable(true);
                        tv_minus.setTextColor(getResources().getColor(R.color.color_333333));
                    }
                } catch (Exception e) {
                    // Unparseable text counts as 0 while the field keeps what was typed.
                    // setCheckBtnStatus then greys minus whenever initNumMin is 0 or above.
                    clickNum = 0;
                    setCheckBtnStatus();
                }
                // Runs for every text change, including the empty-text case and the nested call
                // from the leading-zero strip.
                if (onNumAddMinusListener != null) {
                    onNumAddMinusListener.onNumAddMinusChange(clickNum);
                }


            }
        });
        et_text.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the cursor. If the field was left empty, setNum(0) writes "0"
                // back so the text and clickNum agree again.
                if (hasFocus) {
                    et_text.setCursorVisible(true);
                } else {
                    et_text.setCursorVisible(false);
                    String temp = et_text.getText().toString();
                    if (CheckUtil.isEmpty(temp)) {
                        setNum(0);
                    }
                }

            }
        });
    }

    /**
     * Sets the value from code. setText runs the watcher, which parses and notifies once; this
     * method then notifies again and finally clamps through setCheckBtnStatus. The listener
     * therefore sees num unclamped. For example, setNum(1200) with max 999 reports 1200 twice,
     * while clickNum ends at 999 and the field still shows 1200.
     */
    public void setNum(int num) {
        this.clickNum = num;
        et_text.setText("" + clickNum);
        // Runs after the watcher, so even 0 ends in the active colour rather than the grey the
        // watcher sets.
        et_text.setTextColor(getResources().getColor(R.color.color_29c1c2));
        // Moves the cursor after the last digit.
        et_text.setSelection(et_text.getText().toString().length());
        if (onNumAddMinusListener != null) {
            onNumAddMinusListener.onNumAddMinusChange(clickNum);
        }
        setCheckBtnStatus();
    }

    public int getInitNumMin() {
        return initNumMin;
    }

    public void setInitNumMin(int initNumMin) {
        this.initNumMin = initNumMin;
    }

    public int getInitNumMax() {
        return initNumMax;
    }

    public void setInitNumMax(int initNumMax) {
        this.initNumMax = initNumMax;
    }

    /**
     * Both buttons hide the field's cursor and the keyboard before changing the value.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                et_text.setCursorVisible(false);
                CommonUtil.hideKeyBoard(v);
                add();
                break;
            case R.id.tv_minus:
                et_text.setCursorVisible(false);
                CommonUtil.hideKeyBoard(v);
                minus();
                break;
        }
    }


    /**
     * Recolours and enables the buttons using inclusive bound checks. It pulls clickNum down to
     * initNumMax when it is above it, without rewriting the text. The minimum is only checked,
     * never applied to clickNum.
     */
    private void setCheckBtnStatus() {
        if (clickNum >= initNumMax) {
            clickNum = initNumMax;
            tv_add.setTextColor(getResources().getColor(R.color.color_dddddd));
            tv_add.setClickable(false);
        } else {
            tv_add.setTextColor(getResources().getColor(R.color.color_333333));
            tv_add.setClickable(true);
        }

        if (clickNum <= initNumMin) {
            tv_minus.setTextColor(getResources().getColor(R.color.color_dddddd));
            tv_minus.setClickable(false);
        } else {
            tv_minus.setTextColor(getResources().getColor(R.color.color_333333));
            tv_minus.setClickable(true);
        }
    }

    /**
     * Decrements without checking the minimum, relying on minus being unclickable at the bound.
     * setText runs the watcher, which already notifies, so each tap reports twice. For example,
     * from 1 the listener gets 0 from the watcher and 0 again here.
     */
    private void minus() {
        clickNum--;
        et_text.setText("" + clickNum);
        if (clickNum <= initNumMin) {
            tv_minus.setClickable(false);
            tv_minus.setTextColor(getResources().getColor(R.color.color_dddddd));
        } else {
            tv_minus.setClickable(true);
            tv_minus.setTextColor(getResources().getColor(R.color.color_333333));
        }
        if (onNumAddMinusListener != null) {
            onNumAddMinusListener.onNumAddMinusChange(clickNum);
        }
    }

    /**
     * Increments only below initNumMax, so a tap at the bound changes nothing and notifies no one.
     * Otherwise the watcher and this method each report the new value.
     */
    private void add() {
        if (clickNum < initNumMax) {
            clickNum++;
            et_text.setText("" + clickNum);
            if (clickNum >= initNumMax) {
                tv_add.setClickable(false);
                tv_add.setTextColor(getResources().getColor(R.color.color_dddddd));
            } else {
                tv_add.setClickable(true);
                tv_add.setTextColor(getResources().getColor(R.color.color_333333));
            }
            if (onNumAddMinusListener != null) {
                onNumAddMinusListener.onNumAddMinusChange(clickNum);
            }
        }
    }

    /**
     * Receives the current value after a change; the same value may arrive more than once for one
     * change.
     */
    public interface OnNumAddMinusListener {
        void onNumAddMinusChange(int num);
    }

}
