/*
 * Holds one device's status, network health, power, stock counts and row-selection state for the
 * shop detail screen, filled through setters and kept Serializable. Each field has a plain getter,
 * and several also have a Show getter that returns display text, putting "-" in place of a value
 * that CheckUtil.isEmpty reports empty. The one dependency between calls is
 * getCancelRateIn24HShow, which writes its formatted result back into cancelRateIn24H. So what the
 * plain getter returns depends on whether the Show getter ran first.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean;

import java.io.Serializable;
import java.util.List;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;

public class GSDeviceInfoEntity implements Serializable {
    private String status;//key
    private String statusDes;
    private String workMode;//true:没断电False：断电

    public int getNetHealthCode() {
        return netHealthCode;
    }

    public void setNetHealthCode(int netHealthCode) {
        this.netHealthCode = netHealthCode;
    }

    private int netHealthCode;
    private String netHealthDesc;//24小时网络信号质量
    private String cancelRateIn24H;//24取消率

    public String getNetHealthDesc() {
        return netHealthDesc;
    }

    /**
     * Returns the stored description, or "-" when CheckUtil.isEmpty reports it empty; the
     * heartbeat, offline count, last order time, battery and locked ware Show getters below follow
     * the same pattern.
     */
    public String getNetHealthDescShow() {
        return !CheckUtil.isEmpty(netHealthDesc)?netHealthDesc:"-";
    }

    public void setNetHealthDesc(String netHealthDesc) {
        this.netHealthDesc = netHealthDesc;
    }

    public String getCancelRateIn24H() {
        return cancelRateIn24H;
    }
    /**
     * Parses the stored rate as a double and hands it to CommonUtil.parseTwo, and the result
     * replaces the field itself, so a later call parses the already formatted text again. If
     * parsing or formatting throws, the field becomes "-", and every later call fails the same way
     * and keeps returning "-". An empty rate returns "-" without touching the field.
     */
    public String getCancelRateIn24HShow() {
        if (!CheckUtil.isEmpty(cancelRateIn24H)){

            try {
                Double cacelRate = Double.parseDouble(cancelRateIn24H);
                cancelRateIn24H = CommonUtil.parseTwo(cacelRate);
            }catch (Exception e){
                cancelRateIn24H = "-";
            }
        }
        else
            return "-";
        return cancelRateIn24H;
    }

    public void setCancelRateIn24H(String cancelRateIn24H) {
        this.cancelRateIn24H = cancelRateIn24H;
    }

    public String getStatus() {
        return status;
    }
    /**
     * Unlike the other Show getters, an empty status falls back to an empty string rather than
     * "-".
     */
    public String getStatusShow() {
        return !CheckUtil.isEmpty(status)?status:"";
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDes() {
        return statusDes;
    }

    public void setStatusDes(String statusDes) {
        this.statusDes = statusDes;
    }

    public String getWorkMode() {
        return workMode;
    }

    public void setWorkMode(String workMode) {
        this.workMode = workMode;
    }

    private String rssi;
    private String rssiDesc;

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public String getRssiDesc() {
        return rssiDesc;
    }

    public void setRssiDesc(String rssiDesc) {
        this.rssiDesc = rssiDesc;
    }

    private String heartbeatTime;//最近一次心跳上报时间

    public String getHeartbeatTime() {
        return heartbeatTime;
    }
    public String getHeartbeatTimeShow() {
        return CheckUtil.isEmpty(heartbeatTime)?"-":heartbeatTime;
    }

    public void setHeartbeatTime(String heartbeatTime) {
        this.heartbeatTime = heartbeatTime;
    }

    private String offlineNums;//24小时离线次数

    public String getOfflineNums() {
        return offlineNums;
    }

    public String getOfflineNumsShow() {
        return CheckUtil.isEmpty(offlineNums)?"-":offlineNums;
    }

    public void setOfflineNums(String offlineNums) {
        this.offlineNums = offlineNums;
    }

    private String assetModel;//型号

    /**
     * Returns the model wrapped in parentheses, so "X1" becomes "(X1)", or an empty string when no
     * model is set; no getter returns the raw value.
     */
    public String getAssetModel() {
        String assetModelStr = "";
        if (!CheckUtil.isEmpty(assetModel))
        {
            assetModelStr = "("+assetModel+")";
        }
        return assetModelStr;
    }

    public void setAssetModel(String assetModel) {
        this.assetModel = assetModel;
    }

    private String lastOrderTime;//最近服务时间
    public String getLastOrderTimeShow() {
        return CheckUtil.isEmpty(lastOrderTime)?"-":lastOrderTime;
    }

    private String batteryNum;
    private String lockedWareNum;

    public String getBatteryNum() {
        return batteryNum;
    }

    public String getBatteryNumShow() {
        return CheckUtil.isEmpty(batteryNum)?"-":batteryNum;
    }

    public void setBatteryNum(String batteryNum) {
        this.batteryNum = batteryNum;
    }

    public String getLockedWareNum() {
        return lockedWareNum;
    }

    public String getLockedWareNumShow() {
        return CheckUtil.isEmpty(lockedWareNum)?"-":lockedWareNum;
    }

    public void setLockedWareNum(String lockedWareNum) {
        this.lockedWareNum = lockedWareNum;
    }

    private String isOnline;

    /**
     * Returns the stored string as given, so callers compare text rather than test a boolean.
     */
    public String isOnline() {
        return isOnline;
    }

    public void setOnline(String online) {
        isOnline = online;
    }


    private String power;

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    private String powerPercentage;

    public String getPowerPercentage() {
        return powerPercentage;
    }

    public void setPowerPercentage(String powerPercentage) {
        this.powerPercentage = powerPercentage;
    }

    private String offlineReason;

    public String getOfflineReason() {
        return offlineReason;
    }

    public void setOfflineReason(String offlineReason) {
        this.offlineReason = offlineReason;
    }

    private List<String> deviceStatus;

    /**
     * Joins the status entries with newlines and adds none at the end: ["a","b"] gives "a\nb", and
     * a single entry comes back as it is. A null or empty list gives "-".
     */
    public String getDeviceStatusShow() {
        String s ="";
        if (deviceStatus!=null&&deviceStatus.size()>0){
            for (int i =0;i<deviceStatus.size();i++){
                String item = deviceStatus.get(i);
                if (i==0)
                    s = item;
                else s = s+"\n"+item;
            }
        }
        else s ="-";
        return s;
    }

    private boolean isTitle;

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    private int selectType;//0:不用 1:第一行 2:第二行 3：第三行

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    private String mac;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getLastOrderTime() {
        return lastOrderTime;
    }

    public void setLastOrderTime(String lastOrderTime) {
        this.lastOrderTime = lastOrderTime;
    }

    public List<String> getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(List<String> deviceStatus) {
        this.deviceStatus = deviceStatus;
    }
}
