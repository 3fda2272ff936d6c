package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean;

import java.util.List;

/**
 * Model of the shop's order list: one page of orders and whether another page follows.
 */
public class GSOrderListParser {

    private List<GSOrderInfoEntity> orderList;
    private boolean hasNext;

    public List<GSOrderInfoEntity> getOrderList() {
        return orderList;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
