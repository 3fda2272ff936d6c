/*
 * Offers the actions available for a running order (cancel order, stop billing, refund) in a
 * dialog, and forwards each choice to an onItemClickListener. When a GsOrderBtnMapModel is given,
 * an action button is shown with a fixed label only if its matching model value is non-empty, and
 * is hidden otherwise. The other constructors keep the buttons as the layout has them. Every
 * action tap first calls onCloseClick and then the action's own callback.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GsOrderBtnMapModel;

/**
 * Describe : 正在执行的订单的弹出框
 */

public class OperatingOrderDialog extends Dialog implements View.OnClickListener {
    private ImageView iv_partListClose;
    private TextView tv_cancleOrder;
    private TextView tv_stopTime;
    private TextView tv_refund;
    private RelativeLayout rl_Content;
    private RelativeLayout rl_close;
    private onItemClickListener onItemClickListener;
    private GsOrderBtnMapModel btnModel;

    public OperatingOrderDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public OperatingOrderDialog(@NonNull Context context, GsOrderBtnMapModel btnModel) {
        super(context);
        // Set before init, which reads it to decide which buttons appear.
        this.btnModel = btnModel;
        init(context);
    }

    public OperatingOrderDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected OperatingOrderDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public void init(Context context) {
        setContentView(R.layout.dialog_operating_order);
        setCancelable(true);
        // The back button cancels the dialog, but outside taps do not.
        setCanceledOnTouchOutside(false);
        iv_partListClose = (ImageView) findViewById(R.id.iv_partListClose);
        tv_cancleOrder = (TextView) findViewById(R.id.tv_cancelOrder);
        tv_stopTime = (TextView) findViewById(R.id.tv_stopTime);
        tv_refund = (TextView) findViewById(R.id.tv_refund);
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        // Each button gets its fixed label (cancel order, stop billing, refund) when the model's
        // value is non-empty. An empty or null value passes "" instead, which hides the button.
        if (btnModel != null) {
            checkShowView(tv_cancleOrder, TextUtils.isEmpty(btnModel.getCANCEL())? "":"取消订单");
            checkShowView(tv_stopTime, TextUtils.isEmpty(btnModel.getSTOPTIME())? "":"停止计费");
            checkShowView(tv_refund, TextUtils.isEmpty(btnModel.getREFUND())? "":"退款");

        }
        iv_partListClose.setOnClickListener(this);
        tv_cancleOrder.setOnClickListener(this);
        tv_stopTime.setOnClickListener(this);
        tv_refund.setOnClickListener(this);
        rl_close.setOnClickListener(this);
    }

    /**
     * An empty label hides the view and a non-empty one shows it; the text is applied in both
     * cases.
     */
    private void checkShowView(TextView textView, String typeStr) {

        textView.setVisibility(TextUtils.isEmpty(typeStr) ? View.GONE : View.VISIBLE);
        textView.setText(typeStr);
    }

    /**
     * The close icon and close area only report onCloseClick. No branch dismisses the dialog, so
     * closing it is left to the listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_partListClose:
            case R.id.rl_close:
                if (onItemClickListener != null) {
                    onItemClickListener.onCloseClick();
                }
                break;
            // Actions call onCloseClick before their own callback, so the listener can close the
            // dialog before handling the action.
            case R.id.tv_cancelOrder:
                if (onItemClickListener != null) {
                    onItemClickListener.onCloseClick();
                    onItemClickListener.cancleOrderClick();
                }
                break;
            case R.id.tv_refund:
                if (onItemClickListener != null) {
                    onItemClickListener.onCloseClick();
                    onItemClickListener.refundClick();
                }
                break;
            case R.id.tv_stopTime:
                if (onItemClickListener != null) {
                    onItemClickListener.onCloseClick();
                    onItemClickListener.stopTimeClick();
                }
                break;
        }
    }


    /**
     * One callback for closing and one for each order action. Each action click triggers
     * onCloseClick first.
     */
    public interface onItemClickListener {
        void onCloseClick();

        void cancleOrderClick();

        void refundClick();

        void stopTimeClick();
    }

    public void setOnItemClickListener(OperatingOrderDialog.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
