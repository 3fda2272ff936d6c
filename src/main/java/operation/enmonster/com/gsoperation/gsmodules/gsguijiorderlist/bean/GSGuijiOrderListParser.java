/*
 * Deserialized from the box order or earnings list response. It holds one page of
 * GSGuijiOrderEntity rows and the hasNext flag.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsguijiorderlist.bean;

import java.util.List;

/**
 * 柜机订单/收益列表（整个返回体）
 */
public class GSGuijiOrderListParser {
    private List<GSGuijiOrderEntity> model;
    private boolean hasNext;

    public List<GSGuijiOrderEntity> getModel() {
        return model;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
