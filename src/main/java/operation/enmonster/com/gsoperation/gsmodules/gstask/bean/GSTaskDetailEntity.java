/*
 * Holds one shop's task summary: identity, address and coordinates, task counts by state, the tab
 * list for the task pager, and the BD codes of the shop and of the task creator. The only computed
 * value is isCanGoAddFollow, which compares those two codes. Everything else is a plain field with
 * a getter and setter, and the class is Serializable.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.bean;

import java.io.Serializable;
import java.util.List;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;

public class GSTaskDetailEntity implements Serializable {
    /**
     * Stored as int, whereas GSTaskShopEntity keeps its shop ID as long.
     */
    private int shopId;        //网点ID
    private String shopName;    //网点名称
    private String shopAddress; //网点地址
    private int unFinishedTaskCount;//未完成的工单（单个）
    private int unFinishedDevicesTaskCount;  //网点未完成任务数
    private int finishedDevicesTaskCount;//网点完成任务数
    private int closedDevicesTaskCount;//网点关闭任务数
    private String shopBdCode; // 网点BD号
    private boolean isKa;
    /**
     * Plain doubles, 0.0 until set.
     */
    private double latitude; // 网点纬度
    private double longitude; // 网点经度
    /**
     * Same element type that TaskListViewPageAdapter builds its pages from.
     */
    private List<GSTaskTagEntity> tabList;

    /**
     * Compared with shopBdCode in isCanGoAddFollow.
     */
    private String taskBdCode; // 获取创建任务者的bd号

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

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public int getUnfinishedTaskCount() {
        return unFinishedTaskCount;
    }

    public void setUnfinishedTaskCount(int unfinishedTaskCount) {
        this.unFinishedTaskCount = unfinishedTaskCount;
    }

    public int getUnFinishedDevicesTaskCount() {
        return unFinishedDevicesTaskCount;
    }

    public void setUnFinishedDevicesTaskCount(int unFinishedDevicesTaskCount) {
        this.unFinishedDevicesTaskCount = unFinishedDevicesTaskCount;
    }

    public int getFinishedDevicesTaskCount() {
        return finishedDevicesTaskCount;
    }

    public void setFinishedDevicesTaskCount(int finishedDevicesTaskCount) {
        this.finishedDevicesTaskCount = finishedDevicesTaskCount;
    }

    public int getClosedDevicesTaskCount() {
        return closedDevicesTaskCount;
    }

    public void setClosedDevicesTaskCount(int closedDevicesTaskCount) {
        this.closedDevicesTaskCount = closedDevicesTaskCount;
    }

    public String getShopBdCode() {
        return shopBdCode;
    }

    public void setShopBdCode(String shopBdCode) {
        this.shopBdCode = shopBdCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public boolean isKa() {
        return isKa;
    }

    public void setKa(boolean ka) {
        isKa = ka;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public List<GSTaskTagEntity> getTabList() {
        return tabList;
    }

    public void setTabList(List<GSTaskTagEntity> tabList) {
        this.tabList = tabList;
    }

    /**
     * True only when CheckUtil.isEmpty reports neither shopBdCode nor taskBdCode empty and the two
     * are equal by String.equals. For example, "A1"/"A1" gives true, "A1"/"A2" gives false, and an
     * empty code on either side gives false before equals is reached.
     */
    public boolean isCanGoAddFollow(){
        return CheckUtil.isEmpty(shopBdCode) || CheckUtil.isEmpty(taskBdCode) || !shopBdCode.equals(taskBdCode) ? false : true;
    }

    public String getTaskBdCode() {
        return taskBdCode;
    }

    public void setTaskBdCode(String taskBdCode) {
        this.taskBdCode = taskBdCode;
    }

    /**
     * Both totals are held as String, unlike the int counts above, so callers must parse them
     * before doing arithmetic.
     */
    private String shopTaskCount; // 网点总工单数
    private String deviceTaskCount; // 网点设备工单数（含关闭）


    public String getShopTaskCount() {
        return shopTaskCount;
    }

    public void setShopTaskCount(String shopTaskCount) {
        this.shopTaskCount = shopTaskCount;
    }

    public String getDeviceTaskCount() {
        return deviceTaskCount;
    }

    public void setDeviceTaskCount(String deviceTaskCount) {
        this.deviceTaskCount = deviceTaskCount;
    }
}
