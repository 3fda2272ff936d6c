/*
 * Shows read-only details of one or two executed order operations in a dialog, and forwards its
 * close controls to an onItemClickListener. Data comes either from a GSOrderDetaiItemModel, whose
 * fields go straight to the first block, or from a list of GSOperatingInfo. init splits that list
 * into the first block and, when there are exactly two entries, the second block. Each text line
 * is shown only when its string is non-empty. The list must be stored before init runs, because
 * init is what reads it.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSOperatingInfo;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSOrderDetaiItemModel;

/**
 * Describe : 已执行订单的弹出框
 */

public class OperatingOrderDetailDialog extends Dialog implements View.OnClickListener {
    private ImageView  iv_partListClose;
    private LinearLayout ll_detailOne;
    private LinearLayout ll_detailTwo;
    private TextView tv_orderDetailTitle;
    private TextView tv_refund;
    private TextView tv_time;
    private TextView tv_reason;
    private TextView tv_bdName;
    private RelativeLayout rl_close;
    private TextView tv_orderTitle;
    private TextView tv_stop;
    private TextView tv_stopTime;
    private TextView tv_stopReason;
    private TextView tv_stopBdName;
    private onItemClickListener onItemClickListener;
    /**
     * Strings for the first block, read by fillOneView.
     */
    private String orderDetail;
    private String refund;
    private String refundTime;
    private String reason;
    private String bdName;
    private String bdCode;
    private List<GSOperatingInfo> gsOperatingInfos;
    /**
     * Strings for the second block, read by fillTwoView.
     */
    private String detailTitle;
    private String income;
    private String gmtCreate;
    private String remark;
    private String operatorName;
    private String operatorCode;

    public OperatingOrderDetailDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public OperatingOrderDetailDialog(@NonNull Context context, GSOrderDetaiItemModel gsOrderDetaiItemModel) {
        super(context);
        // The fields are copied before init, but the first block is filled only after init has
        // looked up its views. A null model leaves the layout's own content.
        if (gsOrderDetaiItemModel != null) {
            orderDetail = gsOrderDetaiItemModel.getOrderDetail();
            refund = gsOrderDetaiItemModel.getRefund();
            refundTime = gsOrderDetaiItemModel.getRefundTime();
            reason = gsOrderDetaiItemModel.getReason();
            bdName = gsOrderDetaiItemModel.getBdName();
        }
        init(context);
        if (gsOrderDetaiItemModel != null) {
            fillOneView();
        }
    }

    public OperatingOrderDetailDialog(@NonNull Context context, List<GSOperatingInfo> gsOperatingInfos) {
        super(context);
        // Assigned before init because init reads the list to choose and fill the blocks.
        this.gsOperatingInfos = gsOperatingInfos;
        init(context);
    }

    public OperatingOrderDetailDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected OperatingOrderDetailDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public void init(Context context) {
        setContentView(R.layout.dialog_operating_order_detail);
        // The back button can cancel the dialog, but taps outside it cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        iv_partListClose = (ImageView) findViewById(R.id.iv_partListClose);
        ll_detailOne = (LinearLayout) findViewById(R.id.ll_detailOne);
        ll_detailTwo = (LinearLayout) findViewById(R.id.ll_detailTwo);
        tv_orderDetailTitle = (TextView) findViewById(R.id.tv_orderDetailTitle);
        tv_refund = (TextView) findViewById(R.id.tv_refund);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_bdName = (TextView) findViewById(R.id.tv_bdName);
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        tv_orderTitle = (TextView) findViewById(R.id.tv_orderTitle);
        tv_stop = (TextView) findViewById(R.id.tv_stop);
        tv_stopTime = (TextView) findViewById(R.id.tv_stopTime);
        tv_stopReason = (TextView) findViewById(R.id.tv_stopReason);
        tv_stopBdName = (TextView) findViewById(R.id.tv_stopBdName);

        // Exactly one entry shows only the first block, and two entries show both. A null list, an
        // empty list or one with more than two entries leaves both blocks as the layout defines
        // them and fills nothing.
        if (gsOperatingInfos == null || gsOperatingInfos.size() != 2){
            if(gsOperatingInfos != null && gsOperatingInfos.size() ==1 ){
                ll_detailOne.setVisibility(View.VISIBLE);
                ll_detailTwo.setVisibility(View.GONE);
                GSOperatingInfo gsOperatingInfoOne = gsOperatingInfos.get(0);
                getOneParam(gsOperatingInfoOne);
            }
        }else {
            ll_detailOne.setVisibility(View.VISIBLE);
            ll_detailTwo.setVisibility(View.VISIBLE);
            GSOperatingInfo gsOperatingInfoOne = gsOperatingInfos.get(0);
            GSOperatingInfo gsOperatingInfoTwo = gsOperatingInfos.get(1);
            getOneParam(gsOperatingInfoOne);
            getTwoParam(gsOperatingInfoTwo);
        }
        iv_partListClose.setOnClickListener(this);
        rl_close.setOnClickListener(this);
    }

    /**
     * Maps an entry onto the first block: title, refund income, creation time, remarks and
     * operator name. A null entry leaves the block untouched.
     */
    private void getOneParam(GSOperatingInfo gsOperatingInfoOne) {
        if (gsOperatingInfoOne != null){
            orderDetail = gsOperatingInfoOne.getTitle();
            refund = gsOperatingInfoOne.getRefundIncome();
            refundTime = gsOperatingInfoOne.getGmtCreate();
            reason = gsOperatingInfoOne.getRemarks();
            bdName = gsOperatingInfoOne.getOperatorName();
            bdCode = gsOperatingInfoOne.getOperatorCode();
            fillOneView();
        }
    }

    private void fillOneView() {
        checkIsShowView(tv_orderDetailTitle,orderDetail);
        checkIsShowView(tv_refund,refund);
        checkIsShowView(tv_time,refundTime);
        checkIsShowView(tv_reason,reason);
        checkIsShowView(tv_bdName,bdName);
    }

    /**
     * Maps the second entry the same way onto the stop-related views of the second block.
     */
    private void getTwoParam(GSOperatingInfo gsOperatingInfoTwo) {
        if (gsOperatingInfoTwo != null){
            detailTitle = gsOperatingInfoTwo.getTitle();
            income = gsOperatingInfoTwo.getRefundIncome();
            gmtCreate = gsOperatingInfoTwo.getGmtCreate();
            remark = gsOperatingInfoTwo.getRemarks();
            operatorName = gsOperatingInfoTwo.getOperatorName();
            operatorCode = gsOperatingInfoTwo.getOperatorCode();
            fillTwoView();
        }
    }

    private void fillTwoView() {
        checkIsShowView(tv_orderTitle,detailTitle);
        checkIsShowView(tv_stop,income);
        checkIsShowView(tv_stopTime,gmtCreate);
        checkIsShowView(tv_stopReason,remark);
        checkIsShowView(tv_stopBdName,operatorName);
    }

    /**
     * Null and empty strings both hide the line through TextUtils.isEmpty; the text is set either
     * way.
     */
    private void checkIsShowView(TextView textView,String content) {
        textView.setVisibility(TextUtils.isEmpty(content)?View.GONE:View.VISIBLE);
        textView.setText(content);
    }

    /**
     * These setters only replace stored strings and return this for chaining. Views are written
     * only by fillOneView, which runs during construction.
     */
    public OperatingOrderDetailDialog setDetailTitle(String detailTitle) {
        this.orderDetail = detailTitle;
        return this;
    }

    public OperatingOrderDetailDialog setRefund(String refund) {
        this.refund = refund;
        return this;
    }

    public OperatingOrderDetailDialog setTime(String time) {
        this.refundTime = time;
        return this;
    }

    public OperatingOrderDetailDialog setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public OperatingOrderDetailDialog setBdName(String bdName) {
        this.bdName = bdName;
        return this;
    }

    /**
     * Both close controls only call onCloseClick. The dialog does not dismiss itself here, so
     * without a listener they do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_partListClose:
            case R.id.rl_close:
                if (onItemClickListener !=null){
                    onItemClickListener.onCloseClick();
                }
                break;
        }
    }



    /**
     * Callback for the close icon and close area.
     */
    public interface onItemClickListener{
        void onCloseClick();
    }

    public void setOnItemClickListener(OperatingOrderDetailDialog.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
