/*
 * Holds the three totals shown at the top of the offline-device list: shop count, device count and
 * offline device count. They are kept as strings, copied from the list response, and set with no
 * checks.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsofflinedevicelist.bean;

public class DeviceNumTotalEntity {
    private String totalShop;
    private String totalDevice;
    private String offlineDevice;

    public String getTotalShop() {
        return totalShop;
    }

    public void setTotalShop(String totalShop) {
        this.totalShop = totalShop;
    }

    public String getTotalDevice() {
        return totalDevice;
    }

    public void setTotalDevice(String totalDevice) {
        this.totalDevice = totalDevice;
    }

    public String getOfflineDevice() {
        return offlineDevice;
    }

    public void setOfflineDevice(String offlineDevice) {
        this.offlineDevice = offlineDevice;
    }
}
