/*
 * Holds one shop's name, group and device counts, with the counts kept as strings. Two public
 * fields, isTitle and tag, have no accessors, so callers set and read them directly.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsofflinedevicelist.bean;

import java.io.Serializable;

/**
 * 门店的设备数与离线设备数
 */
public class ShopDeviceNum implements Serializable {
    private String shopId;
    private String shopName;
    private String groupName;
    private String totalDevice;
    private String offlineDevice;
    /**
     * Unlike the private fields, this one and tag are written by callers, not just read.
     */
    public boolean isTitle;
    public String tag;

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getTotalDevice() {
        return totalDevice;
    }

    public String getOfflineDevice() {
        return offlineDevice;
    }
}
