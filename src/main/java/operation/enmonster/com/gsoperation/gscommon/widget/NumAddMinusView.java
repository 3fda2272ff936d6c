/*
 * Shows a read-only count in tv_num between plus and minus buttons, starting at 0 with bounds 0
 * and 10000, and reports every button tap to an OnNumAddMinusListener. A button is turned off by
 * removing its click listener and greying it, and turned on by attaching this view as its listener
 * again. initClick sets the first button states once at construction. After that, checkBtnStatus
 * changes clickNum, re-derives both buttons and notifies. The number text is refreshed only inside
 * the enable methods.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;

public class NumAddMinusView extends RelativeLayout implements View.OnClickListener {


    private TextView  tv_minus;
    private TextView  tv_add;
    /**
     * Bounds are read by initClick at construction and on each tap. The setters do not recompute
     * the button states.
     */
    private int initNumMin = 0;
    private int initNumMax = 10000;
    private TextView  tv_num;
    private OnNumAddMinusListener onNumAddMinusListener;
    /**
     * Current count, changed only by checkBtnStatus.
     */
    private int clickNum = 0;

    public NumAddMinusView(Context context) {
        super(context);
        init(context);
    }

    public NumAddMinusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumAddMinusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setOnNumAddMinusListener(OnNumAddMinusListener onNumAddMinusListener) {
        this.onNumAddMinusListener = onNumAddMinusListener;
    }

    private void init(Context context) {
        //找到自定义布局的位置
        LayoutInflater.from(context).inflate(R.layout.view_num_add_minus, this);
        tv_minus = (TextView) findViewById(R.id.tv_minus);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_num.setText(""+clickNum);
        initClick();
    }

    private void initClick() {
        // With the default bounds, a count of 0 starts with minus off and plus on.
        if (clickNum > initNumMin) {
            enableMinusBtn();
        } else {
            unableMinusBtn();
        }

        if (clickNum >= initNumMax){
            unableAddBtn();
        }else {
            enableAddBtn();
        }
    }

    /**
     * With the listener removed, taps do nothing. The number text is not touched here.
     */
    private void unableMinusBtn() {
        tv_minus.setOnClickListener(null);
        tv_minus.setTextColor(getResources().getColor(R.color.color_dddddd));
    }

    /**
     * Also rewrites tv_num, so showing a new count depends on an enable method running after each
     * change.
     */
    private void enableMinusBtn() {
        tv_num.setText(""+clickNum);
        tv_minus.setOnClickListener(this);
        tv_minus.setTextColor(getResources().getColor(R.color.color_333333));
    }

    private void unableAddBtn() {
        tv_add.setOnClickListener(null);
        tv_add.setTextColor(getResources().getColor(R.color.color_dddddd));
    }

    private void enableAddBtn() {
        tv_num.setText(""+clickNum);
        tv_add.setOnClickListener(this);
        tv_add.setTextColor(getResources().getColor(R.color.color_333333));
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                checkBtnStatus(true);
                break;
            case R.id.tv_minus:
                checkBtnStatus(false);
                break;
        }
    }

    /**
     * Steps the count by one within the bounds and re-derives both buttons. After a step the
     * opposite button is normally enabled, and that call writes the new number. For example, add
     * from 9999 with max 10000 disables plus and enables minus, which shows 10000.
     */
    private void checkBtnStatus(boolean isAdd) {
        if (isAdd) {
            if (clickNum < initNumMax){
                clickNum++;
                if (clickNum == initNumMax){
                    unableAddBtn ();
                }else {
                    enableAddBtn();
                }

                if (clickNum > initNumMin){
                    enableMinusBtn();
                }else {
                    unableMinusBtn();
                }
            }else {
                unableAddBtn ();
            }
        } else {
            if (clickNum > initNumMin){
                clickNum--;
                if (clickNum == initNumMin){
                    unableMinusBtn();
                }else {
                    enableMinusBtn();
                }

                if (clickNum < initNumMax){
                    enableAddBtn();
                }else {
                   unableAddBtn();
                }
            }else {
                unableMinusBtn ();
            }

        }
        // Notifies on every tap, including a tap at a bound where clickNum did not change.
        if (onNumAddMinusListener != null) {
            onNumAddMinusListener.onNumAddMinusChange(clickNum);
        }
    }





    /**
     * Receives the count after each tap on either button.
     */
    public interface OnNumAddMinusListener {
        void onNumAddMinusChange(int num);
    }

}
