package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean;

import java.io.Serializable;

/**
 * One executed operation on an order (refund, stop or cancel) as OperatingOrderDetailDialog shows
 * it.
 */
public class GSOrderDetaiItemModel implements Serializable {

    private String orderDetail;
    private String refund;
    private String refundTime;
    private String reason;
    private String bdName;

    public String getOrderDetail() {
        return orderDetail;
    }

    public String getRefund() {
        return refund;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public String getReason() {
        return reason;
    }

    public String getBdName() {
        return bdName;
    }
}
