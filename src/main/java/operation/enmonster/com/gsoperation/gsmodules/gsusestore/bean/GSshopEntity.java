/*
 * Holds one shop's figures (name, device and order counts, income text, BD name, group, id and
 * offline device total) and pairs most of them with a Show getter returning display text. Int
 * fields count as missing when negative, and strings count as missing when CheckUtil.isEmpty says
 * so; both are then shown as "-". getGroupNameShow combines the group and BD names into one
 * bracketed label by calling getBdNameShow. isTitle, tag and the attached GSMainAllDataEntity are
 * only stored here.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsusestore.bean;

import java.io.Serializable;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSMainAllDataEntity;

public class GSshopEntity implements Serializable{

    private String shopName;
    private int deviceCount;
    private String bdName;
    private int orderCount;
    private String incomeSum;
    private String unitOrderCount;
    private String unitIncomeSum;
    public boolean isTitle;
    public String tag;
    private GSMainAllDataEntity gsMainAllDataEntity;
    private String groupName;
    private String shopId;
    /**
     * Only this int starts at -1; deviceCount and orderCount default to 0, so when never set they
     * show "0" rather than "-".
     */
    private int offlineDeviceTotal = -1;

    public String getShopName() {
        return shopName;
    }

    public String getShopNameShow(){
        return CheckUtil.isEmpty(shopName) ? "-" : shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public String getDeviceCountShow(){
        // Zero counts as a real value: 0 gives "0", while -1 gives "-".
        return (deviceCount >= 0) ? String.valueOf(deviceCount) : "-";
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNameShow(){
        // Only bdName decides the result: with groupName "A" and bdName "B" this returns "（A：B）"
        // using full-width brackets and colon, and an empty bdName gives "" whatever groupName
        // holds.
        return CheckUtil.isEmpty(bdName)?"":"（"+groupName+"："+getBdNameShow()+"）";
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getBdName() {
        return bdName;
    }

    public String getBdNameShow(){
        return CheckUtil.isEmpty(bdName) ? "-" : bdName;
    }

    public void setBdName(String bdName) {
        this.bdName = bdName;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public String getOrderCountShow(){
        return orderCount >= 0? String.valueOf(orderCount) : "-";
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public String getIncomeSum() {
        return incomeSum;
    }

    public String getIncomeSumShow(){
        // Income strings pass through unchanged; only an empty value becomes "-".
        return !CheckUtil.isEmpty(incomeSum)? incomeSum : "-";
    }

    public void setIncomeSum(String incomeSum) {
        this.incomeSum = incomeSum;
    }

    public String getUnitOrderCount() {
        return unitOrderCount;
    }

    public String getUnitOrderCountShow(){
        return !CheckUtil.isEmpty(unitOrderCount)? unitOrderCount : "-";
    }

    public void setUnitOrderCount(String unitOrderCount) {
        this.unitOrderCount = unitOrderCount;
    }

    public String getUnitIncomeSum() {
        return unitIncomeSum;
    }

    public String getUnitIncomeSumShow(){
        return !CheckUtil.isEmpty(unitIncomeSum)? unitIncomeSum : "-";
    }

    public void setUnitIncomeSum(String unitIncomeSum) {
        this.unitIncomeSum = unitIncomeSum;
    }

    public GSMainAllDataEntity getGsMainAllDataEntity() {
        return gsMainAllDataEntity;
    }

    public void setGsMainAllDataEntity(GSMainAllDataEntity gsMainAllDataEntity) {
        this.gsMainAllDataEntity = gsMainAllDataEntity;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getOfflineDeviceTotal() {
        return offlineDeviceTotal;
    }

    public String getOfflineDeviceTotalShow(){
        // Starts from "-" and replaces it only when the count is 0 or more, so the -1 default
        // shows "-" and 5 shows "5".
        String strOffDeviceNum = "-";
        if(offlineDeviceTotal >= 0){
            strOffDeviceNum = String.valueOf(offlineDeviceTotal);
        }
        return strOffDeviceNum;
    }

    public void setOfflineDeviceTotal(int offlineDeviceTotal) {
        this.offlineDeviceTotal = offlineDeviceTotal;
    }
}
