/*
 * Holds one page of the offline device list answer: the shops with their counts, the shop and
 * device totals as strings, and whether another page follows. Nothing in the class writes the
 * fields; it only reads them out.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsofflinedevicelist.bean;

import java.util.List;

/**
 * 门店离线设备列表（返回体的 model）
 */
public class GSDeviceNumListParser {
    /**
     * One entry per shop in this page. It is null if the answer carried no list.
     */
    private List<ShopDeviceNum> shopDeviceNumList;
    private String totalShop;
    private String totalDevice;
    private String offlineDevice;
    private boolean hasNext;

    public List<ShopDeviceNum> getShopDeviceNumList() {
        return shopDeviceNumList;
    }

    public String getTotalShop() {
        return totalShop;
    }

    public String getTotalDevice() {
        return totalDevice;
    }

    public String getOfflineDevice() {
        return offlineDevice;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
