/*
 * Holds one entry of the today-added-device list, serializable so it can be passed around whole.
 * Plain getters return the stored fields. Each *Show getter swaps an empty string or a negative
 * number for "-" before display. The adapter reads isTitle to route title rows, and reads
 * gsMainAllDataEntity from the first entry to fill its header.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstodayaddbox.bean;

import java.io.Serializable;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSMainAllDataEntity;

public class GSdeviceEntity implements Serializable {
    private String shopId;//门店id
    private String deviceId;//设备id(mac)
    private String deviceType;//设备类型:0:其他,1:纯蓝牙机,2:全方案机,3:柜机,4:可移动充电宝
    private String shopName;//门店名称
    private String deviceName;
    private int totalOrder;//总订单数
    private double totalIncome;//总收益
    private String bindAt;//绑定时间
    /**
     * Only read by the adapter for the entry at list index 0, which backs the header row.
     */
    private GSMainAllDataEntity gsMainAllDataEntity;//为获取头部数据
    private String bleCount;//蓝牙屏设备数（设备统计）
    private String totalCount;//设备总数
    private String fullCount;//全方案数


    /**
     * Public and read directly by the adapter's getItemViewType; true turns this entry into a
     * sort-selector title row.
     */
    public boolean isTitle;
    public String tag;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getFullCount() {
        return fullCount;
    }

    public void setFullCount(String fullCount) {
        this.fullCount = fullCount;
    }

    public String getBleCount() {
        return bleCount;
    }

    public void setBleCount(String bleCount) {
        this.bleCount = bleCount;
    }

    /**
     * The switch runs only when CheckUtil.isEmpty reports the code non-empty. Codes outside "0" to
     * "4", such as "5", fall through and return "".
     */
    public String getDeviceTypeName() {
        String name = "";
        if (!CheckUtil.isEmpty(deviceType)) {
            switch (deviceType) {
                case "1":
                    name = "纯蓝牙机";
                    break;
                case "2":
                    name = "全方案机";
                    break;
                case "3":
                    name = "柜机";
                    break;
                case "4":
                    name = "可移动充电宝";
                    break;
                case "0":
                    name = "其他";
                    break;
            }
        }
        return name;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Returns "-" when CheckUtil.isEmpty reports the id empty; otherwise it returns the id
     * unchanged.
     */
    public String getDeviceIdShow() {
        String dviceid = "-";
        if (!CheckUtil.isEmpty(deviceId)) {
            dviceid = deviceId;
        }
        return dviceid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceTypeShow() {
        // The local variable shadows the field, so this.deviceType is needed to read the stored
        // code. It returns the raw code, not the label from getDeviceTypeName.
        String deviceType ="-";
        if (!CheckUtil.isEmpty(this.deviceType)) {
            deviceType = this.deviceType;
        }
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopNameShow() {
        String shopname = "-";
        if (!CheckUtil.isEmpty(shopName)) {
            shopname = shopName;
        }
        return shopname;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getTotalOrder() {
        return totalOrder;
    }

    public  String getTotalOrderShow(){
        String totalorder = "-";
        // An int field defaults to 0, so an unset count shows "0"; only a negative value such as
        // -1 shows "-".
        if (totalOrder >= 0) {
            totalorder = String.valueOf(totalOrder);
        }
        return totalorder;
    }

    public void setTotalOrder(int totalOrder) {
        this.totalOrder = totalOrder;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public String getTotalIncomeShow() {
        String totalIncomeShow = "-";
        // Zero and positive incomes are formatted through CommonUtil.parseTwo; only a negative
        // value shows "-".
        if (totalIncome >= 0) {
            totalIncomeShow = CommonUtil.parseTwo(totalIncome);
        }
        return totalIncomeShow;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getBindAt() {
        return bindAt;
    }

    public String getBindAtShow() {
        String bindtime = "-";
        // A bind time that CheckUtil.isEmpty treats as empty is shown as "-"; otherwise the stored
        // text is returned as it is.
        if (!CheckUtil.isEmpty(bindAt)) {
            bindtime = bindAt;
        }
        return bindtime;
    }

    public void setBindAt(String bindAt) {
        this.bindAt = bindAt;
    }

    public GSMainAllDataEntity getGsMainAllDataEntity() {
        return gsMainAllDataEntity;
    }

    public void setGsMainAllDataEntity(GSMainAllDataEntity gsMainAllDataEntity) {
        this.gsMainAllDataEntity = gsMainAllDataEntity;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceNameShow(){
        String devicename = "-";
        // Same rule as the other text getters: an empty name becomes "-".
        if (!CheckUtil.isEmpty(deviceName)){
            devicename = deviceName;
        }
        return devicename;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
