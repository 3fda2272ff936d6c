package operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.bean;

import java.io.Serializable;

/**
 * One Wi-Fi of a shop: its SSID, password and how many devices use it (deviceNum is shown with
 * setText, so it is a String).
 */
public class GSWifiEntity implements Serializable {

    private String wifiSsid;
    private String wifiPassword;
    private String deviceNum;

    public String getWifiSsid() {
        return wifiSsid;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public String getDeviceNum() {
        return deviceNum;
    }
}
