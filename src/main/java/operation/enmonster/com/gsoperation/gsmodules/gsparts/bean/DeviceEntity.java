/*
 * Holds one kind of device with its bound and unbound counts, all as strings, so any sum or
 * comparison needs parsing first. Setters let callers build an entry by hand.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsparts.bean;

import java.io.Serializable;

/**
 * 产品清单里的一种设备及其绑定、未绑定数量
 */
public class DeviceEntity implements Serializable {

    private String deviceName;
    private String deviceType;
    private String bindNum;
    private String unbindNum;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * deviceType can be set but has no getter here, so it is only read where the object is passed
     * on whole.
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getBindNum() {
        return bindNum;
    }

    public void setBindNum(String bindNum) {
        this.bindNum = bindNum;
    }

    public String getUnbindNum() {
        return unbindNum;
    }

    public void setUnbindNum(String unbindNum) {
        this.unbindNum = unbindNum;
    }
}
