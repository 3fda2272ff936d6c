package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean;

import java.util.List;

/**
 * Whole answer of the order status query: the operations done on the order, in "model".
 */
public class GsOperatingInfoParser {

    private List<GSOperatingInfo> model;

    public List<GSOperatingInfo> getModel() {
        return model;
    }
}
