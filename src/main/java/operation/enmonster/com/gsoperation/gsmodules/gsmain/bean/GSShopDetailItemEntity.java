/*
 * Holds one shop row for a list: the shop's identity and location, counts and orders for each
 * device type, and no-order tallies. The *Show getters turn the raw numbers into display strings
 * from fields set earlier through the setters. Each falls back to "-" or "0" when a count is zero
 * or negative or a text field is empty, so the view can bind them without its own checks. A row
 * may also stand for a section title, using the title flag and a GSTitleEntity. The class is
 * Serializable, so every field type, GSTitleEntity included, must stay serializable.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmain.bean;

import java.io.Serializable;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;

public class GSShopDetailItemEntity implements Serializable {
    private int shopId;                                     // 门店ID
    private String shopName;                                // 门店名称
    private String active;                                  // 生效天数
    private String shopImage;                               // 店铺图片
    /**
     * Read by isTitle() and written by setTitle(); nothing in the class ties it to gsTitleEntity,
     * so the two must be set separately.
     */
    private boolean isTitle;                                // 是否标题
    private GSTitleEntity gsTitleEntity;                    // 标题实体类
    private String address;                                 // 门店地址
    private String poi;                                     // 门店编号 POI
    private int desktopCount;                               // 台机 设备数量
    private int desktopOrder;                               // 台机 订单量
    private int stakeCount;                                 // 桩机 设备数量
    private int stakeDeviceCount;                           // 桩机 单宝数量
    private int stakeOrder;                                 // 桩机 订单量
    /**
     * The three no-order tallies are stored as given; nothing here checks them against each other
     * or against desktopCount.
     */
    private int noOrderOneWeek;                             // 一周内无订单台数
    private int noOrderTwoWeek;                             // 两周内无订单台数
    private int noOrderFourWeek;                            // 四周无订单台数
    private boolean match;                                  // 是否匹配
    private String longitude;                               // 经度
    private String latitude;                                // 纬度
    /**
     * Starts at -1 rather than Java's default 0, so an entity never given a list position can be
     * told apart from the one at position 0.
     */
    private int listID = -1;                                // ListView ID
    private boolean isKa;                                         // 是否KA店
    private boolean isTaskExisted;                                // 是否有任务数
    private int chargingCableCount;                         // 充电线数量
    private int chargingCableOrder;                         // 充电线订单量

    public int getChargingCableCount() {
        return chargingCableCount;
    }

    public void setChargingCableCount(int chargingCableCount) {
        this.chargingCableCount = chargingCableCount;
    }

    public int getChargingCableOrder() {
        return chargingCableOrder;
    }

    public void setChargingCableOrder(int chargingCableOrder) {
        this.chargingCableOrder = chargingCableOrder;
    }

    /**
     * Zero and negative counts both show as "0", so 3 gives "3条充电线" and -1 gives "0条充电线". Unlike
     * the other count getters, this one never shows "-".
     */
    public String getChargingCableCountShow() {
        String result = "0";
        if (chargingCableCount > 0) {
            result = "" + chargingCableCount;
        }
        return result + "条充电线";
    }

    /**
     * Both branches overwrite the initial prefix. 0 gives "当日订单：0" because zero is still a real
     * count, while any negative value such as -1 gives "当日订单：-". The stake and desktop order
     * getters below follow the same rule.
     */
    public String getChargingCableOrderShow() {
        String temp = "当日订单：";
        if (chargingCableOrder >= 0) {
            temp = "当日订单：" + chargingCableOrder;
        } else {
            temp = "当日订单：-";
        }
        return temp;
    }

    /**
     * Falls back to "-" whenever CheckUtil.isEmpty reports the name empty, so the label is never
     * blank; getAddressShow below does the same for the address.
     */
    public String getShopNameShow() {
        String result = "-";
        if (!CheckUtil.isEmpty(shopName)) {
            result = shopName;
        }
        return result;
    }

    public String getAddressShow() {
        String result = "-";
        if (!CheckUtil.isEmpty(address)) {
            result = address;
        }
        return result;
    }

    /**
     * Only the stake count decides the branch: 5 machines with 12 units gives "5台设备/12单宝", while 0
     * machines gives "-" even if stakeDeviceCount is nonzero.
     */
    public String getStakeCountShow() {
        String result = "-";
        if (stakeCount > 0) {
            result = stakeCount + "台设备" + "/" + stakeDeviceCount + "单宝";
        }
        return result;
    }

    public String getStakeOrderCountShow() {
        String temp = "当日订单：";
        if (stakeOrder >= 0) {
            temp = "当日订单：" + stakeOrder;
        } else {
            temp = "当日订单：-";
        }
        return temp;
    }

    /**
     * Only a positive count is shown, so 4 gives "4台设备" and 0 gives "-". The desktop order count
     * is shown separately by getDesktopOrderShow.
     */
    public String getDesktopCountShow() {
        String result = "-";
        if (desktopCount > 0) {
            result = desktopCount + "台设备";
        }
        return result;
    }

    public String getDesktopOrderShow() {
        String temp = "当日订单：";
        if (desktopOrder >= 0) {
            temp = "当日订单：" + desktopOrder;
        } else {
            temp = "当日订单：-";
        }
        return temp;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public GSTitleEntity getGsTitleEntity() {
        return gsTitleEntity;
    }

    public void setGsTitleEntity(GSTitleEntity gsTitleEntity) {
        this.gsTitleEntity = gsTitleEntity;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopImage() {
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getDesktopCount() {
        return desktopCount;
    }

    public void setDesktopCount(int desktopCount) {
        this.desktopCount = desktopCount;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public int getNoOrderFourWeek() {
        return noOrderFourWeek;
    }

    public void setNoOrderFourWeek(int noOrderFourWeek) {
        this.noOrderFourWeek = noOrderFourWeek;
    }

    public int getNoOrderTwoWeek() {
        return noOrderTwoWeek;
    }

    public void setNoOrderTwoWeek(int noOrderTwoWeek) {
        this.noOrderTwoWeek = noOrderTwoWeek;
    }

    public int getNoOrderOneWeek() {
        return noOrderOneWeek;
    }

    public void setNoOrderOneWeek(int noOrderOneWeek) {
        this.noOrderOneWeek = noOrderOneWeek;
    }

    public boolean isMatch() {
        return match;
    }

    public void setMatch(boolean match) {
        this.match = match;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public int getDesktopOrder() {
        return desktopOrder;
    }

    public void setDesktopOrder(int desktopOrder) {
        this.desktopOrder = desktopOrder;
    }

    public int getStakeCount() {
        return stakeCount;
    }

    public void setStakeCount(int stakeCount) {
        this.stakeCount = stakeCount;
    }

    public int getStakeDeviceCount() {
        return stakeDeviceCount;
    }

    public void setStakeDeviceCount(int stakeDeviceCount) {
        this.stakeDeviceCount = stakeDeviceCount;
    }

    public int getStakeOrder() {
        return stakeOrder;
    }

    public void setStakeOrder(int stakeOrder) {
        this.stakeOrder = stakeOrder;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getListID() {
        return listID;
    }

    public void setListID(int listID) {
        this.listID = listID;
    }

    public boolean isKa() {
        return isKa;
    }

    public void setKa(boolean ka) {
        isKa = ka;
    }

    public boolean isTaskExisted() {
        return isTaskExisted;
    }

    public void setTaskExisted(boolean taskExisted) {
        isTaskExisted = taskExisted;
    }
}
