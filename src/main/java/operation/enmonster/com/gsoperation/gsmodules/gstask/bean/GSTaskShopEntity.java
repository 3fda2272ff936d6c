/*
 * Holds one shop's data for task screens, with most values kept as strings and a matching Show
 * method that turns each into display text. Count getters parse the string, show "-" when it is
 * empty or negative, and abbreviate values of 10000 or more to units of 万. Date and label getters
 * substitute "-" or "". Distance text comes either from the shop coordinates and the device
 * position in Constant (getDistanceStr) or from the distance field (getDistanceString), and both
 * use the same metre and kilometre rules.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.bean;

import com.google.gson.annotations.Expose;
import com.tencent.map.geolocation.TencentLocationUtils;

import java.io.Serializable;

import operation.enmonster.com.gsoperation.gscommon.common.Constant;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;

public class GSTaskShopEntity implements Serializable {

    // 网点经度
    private String longtitude;
    // 网点纬度
    private String latitude;
    // 是否为KA标识
    private String ka;
    // 网点ID
    private long shopId;
    // 网点名称
    private String shopName;
    // 网点地址
    private String address;
    // 网点设备总数
    private String deviceTotal;
    // 网点创建时间
    private String createTime;
    // 网点状态
    private int shopStatus;
    // 网点未完成任务数
    private String unCompleteTask;
    // 网点完成任务数
    private String completeTask;
    // 网点关闭任务数
    private String closeTask;
    @Expose
    private String lastTaskDate; // 最后一次分配工单时间
    // 网点工单标签
    private String taskLabel;
    @Expose
    private String lastFollowDate; // 最后一次跟进时间

    /**
     * Distance as a numeric string; getDistanceString treats an empty value or the literal "null"
     * as absent.
     */
    private String distance; // 距离
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getKA() {
        return ka;
    }
    /**
     * Returns ka unchanged, or "" when CheckUtil.isEmpty reports it empty.
     */
    public String getKAShow() {
        String KAString = "";
        if(!CheckUtil.isEmpty(getKA())) {
            KAString = getKA();
        }
        return KAString;
    }

    public void setKA(String KA) {
        this.ka = KA;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Trace: "8500" gives "8500"; "12345" becomes 1.2345 and then CommonUtil.parseOne's text plus
     * 万; "-3" or an empty value gives "-". Integer.parseInt throws NumberFormatException on a
     * non-numeric string, and nothing here catches it.
     */
    public String getDeviceTotalShow() {
        // 无有效数据时显示"-"
        String DeviceTotalStr = "-";
        if(!CheckUtil.isEmpty(getDeviceTotal())) {
            int deviceTotalNum = Integer.parseInt(getDeviceTotal());
            if(deviceTotalNum >= 0) {
                if(deviceTotalNum >= 10000) {
                    double num = deviceTotalNum / 10000.0;
                    String numStr = CommonUtil.parseOne(num);
                    DeviceTotalStr = numStr + "万";
                } else {
                    DeviceTotalStr = deviceTotalNum + "";
                }
            }
        }
        return DeviceTotalStr;
    }

    public String getDeviceTotal() {
        return deviceTotal;
    }

    public void setDeviceTotal(String deviceTotal) {
        this.deviceTotal = deviceTotal;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getShopStatus() {
        return shopStatus;
    }
    public String getShopStatusShow() {
        String shopStatusStr = "";
        // Negative codes give ""; 0 and above are shown as their decimal digits.
        if(shopStatus >= 0) {
            shopStatusStr = getShopStatus() + "";
        }
        return shopStatusStr;
    }

    public void setShopStatus(int shopStatus) {
        this.shopStatus = shopStatus;
    }

    /**
     * Same rules and same parse exception as getDeviceTotalShow, applied to unCompleteTask.
     */
    public String getUnCompleteTaskShow() {
        // 无有效数据时显示"-"
        String unCompleteTaskStr = "-";
        if(!CheckUtil.isEmpty(getUnCompleteTask())) {
            int UnCompleteTaskNum = Integer.parseInt(getUnCompleteTask());
            if(UnCompleteTaskNum >= 0) {
                if(UnCompleteTaskNum >= 10000) {
                    double num = UnCompleteTaskNum / 10000.0;
                    String numStr = CommonUtil.parseOne(num);
                    unCompleteTaskStr = numStr + "万";
                } else {
                    unCompleteTaskStr = UnCompleteTaskNum + "";
                }
            }
        }
        return unCompleteTaskStr;
    }

    public String getUnCompleteTask() {
        return unCompleteTask;
    }

    public void setUnCompleteTask(String unCompleteTask) {
        this.unCompleteTask = unCompleteTask;
    }

    /**
     * Same rules as getDeviceTotalShow, applied to completeTask.
     */
    public String getCompleteTaskShow() {
        String CompleteTaskStr = "-";
        if(!CheckUtil.isEmpty(getCompleteTask())) {
            int CompleteTaskNum = Integer.parseInt(getCompleteTask());
            if(CompleteTaskNum >= 0) {
                if(CompleteTaskNum >= 10000) {
                    double num = CompleteTaskNum / 10000.0;
                    String numStr = CommonUtil.parseOne(num);
                    CompleteTaskStr = numStr + "万";
                } else {
                    CompleteTaskStr = CompleteTaskNum + "";
                }
            }
        }
        return CompleteTaskStr;
    }

    public String getCompleteTask() {
        return completeTask;
    }

    public void setCompleteTask(String completeTask) {
        this.completeTask = completeTask;
    }

    /**
     * Same rules as getDeviceTotalShow, applied to closeTask.
     */
    public String getCloseTaskShow() {
        String closeTaskStr = "-";
        if(!CheckUtil.isEmpty(getCloseTask())) {
            int closeTaskNum = Integer.parseInt(getCloseTask());
            if(closeTaskNum >= 0) {
                if(closeTaskNum >= 10000) {
                    double num = closeTaskNum / 10000.0;
                    String numStr = CommonUtil.parseOne(num);
                    closeTaskStr = numStr + "万";
                } else {
                    closeTaskStr = closeTaskNum + "";
                }
            }
        }
        return closeTaskStr;
    }

    public String getCloseTask() {
        return closeTask;
    }

    public void setCloseTask(String closeTask) {
        this.closeTask = closeTask;
    }

    /**
     * Passes the date string through unchanged, with no parsing or reformatting.
     */
    public String getLastTaskDateShow() {
        String LastTaskDateStr = "-";
        if(!CheckUtil.isEmpty(getLastTaskDate())) {
            LastTaskDateStr = getLastTaskDate();

        }
        return LastTaskDateStr;
    }

    public String getLastTaskDate() {
        return lastTaskDate;
    }

    public void setLastTaskDate(String lastTaskDate) {
        this.lastTaskDate = lastTaskDate;
    }

    /**
     * Reads lastFollowDate, the field behind the LastFollowTime accessors, and gives "-" when it
     * is empty.
     */
    public String getLastFollowTimeShow() {
        String lastFollowTimeStr = "-";
        if(!CheckUtil.isEmpty(getLastFollowTime())) {
            lastFollowTimeStr = getLastFollowTime();
        }
        return lastFollowTimeStr;
    }

    public String getLastFollowTime() {
        return lastFollowDate;
    }

    public void setLastFollowTime(String lastFollowDate) {
        this.lastFollowDate = lastFollowDate;
    }

    public String getTaskLabel(){
        return taskLabel;
    }
    /**
     * Falls back to "" rather than the "-" used by the count and date getters.
     */
    public String getTaskLabelShow() {
        String taskLabelStr = "";
        if(!CheckUtil.isEmpty(getTaskLabel())) {
            taskLabelStr = taskLabel;
        }
        return taskLabelStr;
    }

    public String getCreateTimeShow() {
        String createTimeStr = "-";
        if(!CheckUtil.isEmpty(getCreateTime())) {
            createTimeStr = getCreateTime();
        }
        return createTimeStr;
    }

    public void setTaskLabel(String taskLabel) {
        this.taskLabel = taskLabel;
    }

    /**
     * Measures from the position in Constant.latitude/Constant.longtitude to this shop and treats
     * the result as metres. Example: 2500 gives parseTwo(2.5)+"km", 640 gives parseTwo(640)+"m",
     * and 150000 gives 150, which prints the fixed over-99km text. Exactly 99000 gives 99.0, which
     * is not above 99, so it still prints as km.
     */
    public String getDistanceStr() {
        String distanceStr = "";
        // A stored coordinate of exactly 0 on either axis yields "", as does an empty shop
        // coordinate.
        if(Constant.latitude != 0 && Constant.longtitude != 0) {
            if(!CheckUtil.isEmpty(getLatitude()) && !CheckUtil.isEmpty(getLongtitude())) {
                double distance = TencentLocationUtils.distanceBetween(Constant.latitude, Constant.longtitude,
                        Double.parseDouble(getLatitude()), Double.parseDouble(getLongtitude()));
                if(distance >= 1000) {
                    double distanceDouble = distance / 1000.0;
                    if(distanceDouble > 99) {
                        distanceStr = "大于99km";
                    } else {
                        distanceStr = CommonUtil.parseTwo(distanceDouble) + "km";
                    }
                } else {
                    distanceStr = CommonUtil.parseTwo(distance) + "m";
                }
            }
        } else {
            distanceStr = "";
        }
        return distanceStr;
    }

    /**
     * Uses the stored distance string instead of computing one, with the same 1000 m and 99 km
     * thresholds as getDistanceStr.
     */
    public String getDistanceString(){
        String distanceStr = "";
        // The literal "null" is excluded as well as empty values; any other non-numeric text makes
        // Double.parseDouble throw.
        if (!CheckUtil.isEmpty(distance) && !distance.equals("null")) {
            double distanceValue = Double.parseDouble(distance);
            if(distanceValue >= 1000) {
                double distanceDouble = distanceValue / 1000.0;
                if(distanceDouble > 99) {
                    distanceStr = "大于99km";
                } else {
                    distanceStr = CommonUtil.parseTwo(distanceDouble) + "km";
                }
            } else {
                distanceStr = CommonUtil.parseTwo(distanceValue) + "m";
            }
        }
        return distanceStr;
    }
}
