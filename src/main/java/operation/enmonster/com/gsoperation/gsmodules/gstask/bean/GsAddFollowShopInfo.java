/*
 * Read-only shop facts; the coordinates are doubles that start at 0.0, so an unfilled location
 * reads as 0,0 rather than as missing.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.bean;

import java.io.Serializable;

/**
 * 新增跟进页的门店信息
 */
public class GsAddFollowShopInfo implements Serializable {

    private String shopName;
    private String shopAddress;
    private double longitude;   // 经度
    private double latitude;    // 纬度
    private String isKa;        // "true"为KA门店

    public String getShopName() {
        return shopName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Returns the raw String, not a boolean, despite the is prefix; callers compare its text and
     * may get null.
     */
    public String isKa() {
        return isKa;
    }
}
