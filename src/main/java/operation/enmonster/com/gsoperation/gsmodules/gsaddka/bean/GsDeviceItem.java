/*
 * Adds a read-only type-name string to the fields inherited from GsDevice.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean;

/**
 * 设备类型及台数，带类型名称
 */
public class GsDeviceItem extends GsDevice {
    private String deviceTypeDesc;  //设备类型名称

    public String getDeviceTypeDesc() {
        return deviceTypeDesc;
    }
}
