/*
 * Carries one row of a shop list: identity, address, device count, task counts by state, and the
 * latest task and follow-up times. Each value is set and read through plain accessors with no
 * logic between them.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.bean;

import java.io.Serializable;

/**
 * 门店列表实体类
 */

public class GsShopListEntity implements Serializable {
    /**
     * The shop identifier is held as a long, while the counts below are ints and read 0 when never
     * set.
     */
    private long shopId;
    private String shopName;
    private String address;
    private int deviceTotal;
    /**
     * Times and dates are kept as unparsed strings, so any ordering or formatting is left to
     * callers.
     */
    private String createTime;
    private int shopStatus;
    private int unCompleteTask;
    /**
     * The field name is capitalized, so its setter assigns it without "this" because the parameter
     * differs only in case; getCompleteTask and setCompleteTask are its accessors.
     */
    private int CompleteTask;
    private int closeTask;
    private String lastTaskDate;
    private String lastFollowTime;
    /**
     * A boolean flag whose accessors follow the field name as isKA and setKA.
     */
    private boolean KA;
    /**
     * Stored as an int code; no values are interpreted in this class.
     */
    private int taskLabel;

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

    public int getDeviceTotal() {
        return deviceTotal;
    }

    public void setDeviceTotal(int deviceTotal) {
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

    public void setShopStatus(int shopStatus) {
        this.shopStatus = shopStatus;
    }

    public int getUnCompleteTask() {
        return unCompleteTask;
    }

    public void setUnCompleteTask(int unCompleteTask) {
        this.unCompleteTask = unCompleteTask;
    }

    public int getCompleteTask() {
        return CompleteTask;
    }

    public void setCompleteTask(int completeTask) {
        CompleteTask = completeTask;
    }

    public int getCloseTask() {
        return closeTask;
    }

    public void setCloseTask(int closeTask) {
        this.closeTask = closeTask;
    }

    public String getLastTaskDate() {
        return lastTaskDate;
    }

    public void setLastTaskDate(String lastTaskDate) {
        this.lastTaskDate = lastTaskDate;
    }

    public String getLastFollowTime() {
        return lastFollowTime;
    }

    public void setLastFollowTime(String lastFollowTime) {
        this.lastFollowTime = lastFollowTime;
    }

    public boolean isKA() {
        return KA;
    }

    public void setKA(boolean KA) {
        this.KA = KA;
    }

    public int getTaskLabel() {
        return taskLabel;
    }

    public void setTaskLabel(int taskLabel) {
        this.taskLabel = taskLabel;
    }
}
