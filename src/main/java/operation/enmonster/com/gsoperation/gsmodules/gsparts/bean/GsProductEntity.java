/*
 * Groups two lists for a product: a device list and a channel inventory list of
 * ChannelInventoryEntity. It is a Serializable holder with plain getters and setters, and either
 * list stays null until it is set.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsparts.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GsProductEntity implements Serializable {

    private ArrayList<DeviceEntity> deviceList;//设备列表
    private ArrayList<ChannelInventoryEntity> channelInventory;//渠道库存

    public ArrayList<DeviceEntity> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(ArrayList<DeviceEntity> deviceList) {
        this.deviceList = deviceList;
    }

    public ArrayList<ChannelInventoryEntity> getChannelInventory() {
        return channelInventory;
    }

    public void setChannelInventory(ArrayList<ChannelInventoryEntity> channelInventory) {
        this.channelInventory = channelInventory;
    }
}
