/*
 * Records one device type and its count, both kept as strings, with plain accessors.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean;

import java.io.Serializable;

/**
 * 计酬要素设备记录
 */
public class GsDevice implements Serializable {


    private String deviceType;  //设备类型名称
    /**
     * Kept as text, so any arithmetic needs parsing by the caller, and a non-numeric value is not
     * rejected here.
     */
    private String counts;    //对应数量

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Produces a brace-wrapped form such as {deviceType='A', counts='2'}, and null fields print as
     * null.
     */
    @Override
    public String toString() {
        return "{" +
                "deviceType='" + deviceType + '\'' +
                ", counts='" + counts + '\'' +
                '}';
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getCounts() {
        return counts;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }
}
