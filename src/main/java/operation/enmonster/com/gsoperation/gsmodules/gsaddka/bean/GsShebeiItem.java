/*
 * Describes one device by name, quantity and type, all held as strings with plain getters and
 * setters.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean;

import java.io.Serializable;

/**
 * 设备对象
 */
public class GsShebeiItem implements Serializable {

    private String shebeiName;	//设备名称
    /**
     * The quantity is text, so callers must parse it before counting with it.
     */
    private String shebeiNum;	//设备数量
    /**
     * Kept separately from the name, so two items can share a type while showing different names.
     * Nothing here links or validates the two.
     */
    private String deviceType;	//设备类型

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getShebeiName() {
        return shebeiName;
    }

    public void setShebeiName(String shebeiName) {
        this.shebeiName = shebeiName;
    }

    public String getShebeiNum() {
        return shebeiNum;
    }

    public void setShebeiNum(String shebeiNum) {
        this.shebeiNum = shebeiNum;
    }


}
