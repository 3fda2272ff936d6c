/*
 * One page of devices in model; hasNext says whether another page may be requested.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstodayaddbox.bean;

import java.util.List;

/**
 * 设备列表（整个返回体）
 */
public class GSdeviceListParser {
    private List<GSdeviceEntity> model;
    private boolean hasNext;

    public List<GSdeviceEntity> getModel() {
        return model;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
