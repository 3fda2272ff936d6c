/*
 * Deserialized from the whole box-order detail response. model holds the page's rows, while
 * hasNext and totalCount come from the same body; there are no setters.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsboxorderdetaillist.bean;

import java.util.List;

/**
 * 柜机订单明细列表（整个返回体）
 */
public class GSBoxOrderListParser {
    private List<GSBoxOrderEntity> model;
    private boolean hasNext;
    private int totalCount;

    public List<GSBoxOrderEntity> getModel() {
        return model;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
