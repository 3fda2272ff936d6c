/*
 * Carries a set of int values, most named with an UpDown suffix, which are set and read through
 * matching accessors; the class only stores them and has no logic beyond a partial toString.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsbean;

import java.io.Serializable;

/**
 * With no constructor declared, a new instance starts with every field at 0, and the setters
 * accept any int without checks. No serialVersionUID is declared, so Java derives one from the
 * class structure, and adding or removing fields changes it.
 */
public class GSSelectMidType implements Serializable {
    /**
     * Most fields are declared here, but sellBoxNumUpDown, offlineDeviceNumUpDown and
     * unFinishedNumUpDown sit between the accessors further down.
     */
    private int shouYiUpDown;
    private int orderNumUpDown;
    private int singleBoxOrderUpDown;
    private int singleBoxShouyiUpDown;
    /**
     * The one field without the UpDown suffix; it is stored and read the same way as the others.
     */
    private int daiYunWeiNum;
    private int lastOrderDateUpDown; // 上次订单时间
    private int backMoneyUpDown;
    private int pusheTimeUpDown;
    private int lastTaskTimeUpDown; // 上次任务时间
    private int distanceUpDown;
    private int shopCreatedTimeUpDown; // 点位创建时间
    private int deviceNumUpDown;//所属设备数量

    /**
     * Reads a field declared further down; Java allows use before the declaration, so field order
     * here has no effect.
     */
    public int getSellBoxNumUpDown() {
        return sellBoxNumUpDown;
    }

    public void setSellBoxNumUpDown(int sellBoxNumUpDown) {
        this.sellBoxNumUpDown = sellBoxNumUpDown;
    }

    private int sellBoxNumUpDown;//出货箱子数量
    private int offlineDeviceNumUpDown; // 离线设备数

    public int getOfflineDeviceNumUpDown() {
        return offlineDeviceNumUpDown;
    }

    public void setOfflineDeviceNumUpDown(int offlineDeviceNumUpDown) {
        this.offlineDeviceNumUpDown = offlineDeviceNumUpDown;
    }
    public int getUnFinishedNumUpDown() {
        return unFinishedNumUpDown;
    }

    public void setUnFinishedNumUpDown(int unFinishedNumUpDown) {
        this.unFinishedNumUpDown = unFinishedNumUpDown;
    }

    private int unFinishedNumUpDown; // 进行中任务

    public int getDeviceNumUpDown() {
        return deviceNumUpDown;
    }

    public void setDeviceNumUpDown(int deviceNumUpDown) {
        this.deviceNumUpDown = deviceNumUpDown;
    }

    public int getShopCreatedTimeUpDown() {
        return shopCreatedTimeUpDown;
    }

    public void setShopCreatedTimeUpDown(int shopCreatedTimeUpDown) {
        this.shopCreatedTimeUpDown = shopCreatedTimeUpDown;
    }

    public int getLastTaskTimeUpDown() {
        return lastTaskTimeUpDown;
    }

    public void setLastTaskTimeUpDown(int lastTaskTimeUpDown) {
        this.lastTaskTimeUpDown = lastTaskTimeUpDown;
    }

    public int getDistanceUpDown() {
        return distanceUpDown;
    }

    public void setDistanceUpDown(int distanceUpDown) {
        this.distanceUpDown = distanceUpDown;
    }

    public int getPusheTimeUpDown() {
        return pusheTimeUpDown;
    }

    public void setPusheTimeUpDown(int pusheTimeUpDown) {
        this.pusheTimeUpDown = pusheTimeUpDown;
    }

    public int getOrderNumUpDown() {
        return orderNumUpDown;
    }

    public void setOrderNumUpDown(int orderNumUpDown) {
        this.orderNumUpDown = orderNumUpDown;
    }

    public int getShouYiUpDown() {
        return shouYiUpDown;
    }

    public void setShouYiUpDown(int shouYiUpDown) {
        this.shouYiUpDown = shouYiUpDown;
    }

    public int getSingleBoxOrderUpDown() {
        return singleBoxOrderUpDown;
    }

    public void setSingleBoxOrderUpDown(int singleBoxOrderUpDown) {
        this.singleBoxOrderUpDown = singleBoxOrderUpDown;
    }

    public int getSingleBoxShouyiUpDown() {
        return singleBoxShouyiUpDown;
    }

    public void setSingleBoxShouyiUpDown(int singleBoxShouyiUpDown) {
        this.singleBoxShouyiUpDown = singleBoxShouyiUpDown;
    }

    public int getDaiYunWeiNum() {
        return daiYunWeiNum;
    }

    public void setDaiYunWeiNum(int daiYunWeiNum) {
        this.daiYunWeiNum = daiYunWeiNum;
    }

    public int getLastOrderDateUpDown() {
        return lastOrderDateUpDown;
    }

    public void setLastOrderDateUpDown(int lastOrderDateUpDown) {
        this.lastOrderDateUpDown = lastOrderDateUpDown;
    }

    public int getBackMoneyUpDown() {
        return backMoneyUpDown;
    }

    public void setBackMoneyUpDown(int backMoneyUpDown) {
        this.backMoneyUpDown = backMoneyUpDown;
    }

    /**
     * Prints only the orderNum, shouYi, singleBoxOrder and singleBoxShouyi values, so two objects
     * that differ only in other fields give the same text; e.g. with orderNumUpDown 1 and the rest
     * 0 the result starts ">>orderNumUpDown>>1,shouYiUpDown>>0".
     */
    @Override
    public String toString() {
        return ">>orderNumUpDown>>" + orderNumUpDown + ""
                + ",shouYiUpDown>>" + shouYiUpDown
                + ",singleBoxOrderUpDown>>" + singleBoxOrderUpDown
                + ",singleBoxShouyiUpDown>>" + singleBoxShouyiUpDown;
    }
}
