/*
 * Read-only shop facts with no setters; every field is a String that stays null until filled.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.bean;

import java.io.Serializable;

/**
 * 跟进记录页的门店信息
 */
public class GsFollowShopInfo implements Serializable {

    private String shopName;
    private String address;
    private String groupName;   // BD所在组
    private String ka;          // "0"为非KA

    public String getShopName() {
        return shopName;
    }

    public String getAddress() {
        return address;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Returns field ka as a String rather than a flag; callers test its text, and it is null when
     * unfilled.
     */
    public String getKA() {
        return ka;
    }
}
