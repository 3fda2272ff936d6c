package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean;

import java.io.Serializable;

/**
 * One order of the shop's order list, or a date title row (isTitle) that heads the orders of one
 * day.
 */
public class GSOrderInfoEntity implements Serializable {

    private long orderId;              // 订单号
    private String status;             // 订单状态
    private String income;             // 订单金额
    private int showFlag;              // 1:状态可点击，查看操作记录
    private boolean stop;              // 是否已停止计费
    private GsOrderBtnMapModel btnMaps; // 可执行的操作
    private String orderDate;          // 订单日期
    private String orderTime;          // 下单时间
    private String lastTime;           // 使用时长
    private boolean isTitle;           // 是否日期标题

    public long getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }

    public String getIncome() {
        return income;
    }

    public int getShowFlag() {
        return showFlag;
    }

    public boolean isStop() {
        return stop;
    }

    public GsOrderBtnMapModel getBtnMaps() {
        return btnMaps;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getLastTime() {
        return lastTime;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }
}
