package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean;

import java.util.List;

/**
 * Whole answer of the shop's device list: one page of devices in "model" and whether another page
 * follows.
 */
public class GSDeviceListParser {

    private List<GSDeviceInfoEntity> model;
    private boolean hasNext;

    public List<GSDeviceInfoEntity> getModel() {
        return model;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
