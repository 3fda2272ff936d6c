package operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean;

import java.util.List;

import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSBoxStatusEntity;

/**
 * A cabinet with the status of each of its slots, as the slot grids show it.
 */
public class GSGuiShiJiEntity {

    private String code;
    private String mac;
    private List<GSBoxStatusEntity> deviceList;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public List<GSBoxStatusEntity> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<GSBoxStatusEntity> deviceList) {
        this.deviceList = deviceList;
    }
}
