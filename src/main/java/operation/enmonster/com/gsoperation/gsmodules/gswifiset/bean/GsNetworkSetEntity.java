package operation.enmonster.com.gsoperation.gsmodules.gswifiset.bean;

/**
 * Model of a device's network setting: its work mode (netMode, with a description) and the Wi-Fi
 * it uses.
 */
public class GsNetworkSetEntity {

    private String netMode;
    private String netModeDesc;
    private String wifiSsid;
    private String wifiPassword;

    public String getNetMode() {
        return netMode;
    }

    public String getNetModeDesc() {
        return netModeDesc;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }
}
