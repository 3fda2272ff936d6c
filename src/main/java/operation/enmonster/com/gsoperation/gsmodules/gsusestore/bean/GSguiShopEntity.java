/*
 * Carries one shop row's figures: group name, shop name and id, a device count, and order and
 * income strings, each with a matching Show getter that turns a missing value into display text.
 * Raw getters return fields untouched, while Show getters substitute "-" (or "" for the group
 * name) so a view can bind them directly. isTitle and tag are public fields with no logic here,
 * and a GSMainAllDataEntity can be attached alongside.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsusestore.bean;

import java.io.Serializable;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSMainAllDataEntity;

public class GSguiShopEntity implements Serializable{

    private String bdGroupName;
    private String shopName;
    private String shopId;
    /**
     * Starts at -1 so an unset count shows "-" in getTotleDeviceShow; any value of 0 or above, for
     * example 0, shows as "0".
     */
    private int totalDevice = -1;
    private String totalDeviceOrder;
    private String totalDeviceIncome;
    private String unitDeviceOrder;
    private String unitDeviceIncome;

    public boolean isTitle = false;
    public String tag;
    private GSMainAllDataEntity gsMainAllDataEntity;

    public String getBdGroupName() {
        return bdGroupName;
    }

    /**
     * Falls back to an empty string rather than "-", unlike the other Show getters, when
     * CheckUtil.isEmpty reports the name empty.
     */
    public String getBdGroupNameShow() {
        return CheckUtil.isEmpty(bdGroupName)?"":bdGroupName;
    }

    public void setBdGroupName(String bdGroupName) {
        this.bdGroupName = bdGroupName;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopNameShow() {
        return CheckUtil.isEmpty(shopName)?"-":shopName;
    }

    /**
     * Tests against the -1 default: 3 gives "3", while -1 or any lower value gives "-".
     */
    public String getTotleDeviceShow(){
        return (totalDevice > -1)?String.valueOf(totalDevice):"-";
    }

    /**
     * Returns the stored text as is when not empty, e.g. "12" stays "12", and otherwise "-"; the
     * next three getters follow the same rule.
     */
    public String getTotleDeviceOrderShow(){
        return (!CheckUtil.isEmpty(totalDeviceOrder))?totalDeviceOrder:"-";
    }

    public String getTotalDeviceIncomeShow(){
        return (!CheckUtil.isEmpty(totalDeviceIncome))?totalDeviceIncome:"-";
    }

    public String getUnitDeviceOrderShow(){
        return (!CheckUtil.isEmpty(unitDeviceOrder))?unitDeviceOrder:"-";
    }

    public String getUnitDeviceIncomeShow(){
        return (!CheckUtil.isEmpty(unitDeviceIncome))?unitDeviceIncome:"-";
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getTotalDevice() {
        return totalDevice;
    }

    public void setTotalDevice(int totalDevice) {
        this.totalDevice = totalDevice;
    }

    public String getTotalDeviceOrder() {
        return totalDeviceOrder;
    }

    public void setTotalDeviceOrder(String totalDeviceOrder) {
        this.totalDeviceOrder = totalDeviceOrder;
    }

    public String getTotalDeviceIncome() {
        return totalDeviceIncome;
    }

    public void setTotalDeviceIncome(String totalDeviceIncome) {
        this.totalDeviceIncome = totalDeviceIncome;
    }

    public String getUnitDeviceOrder() {
        return unitDeviceOrder;
    }

    public void setUnitDeviceOrder(String unitDeviceOrder) {
        this.unitDeviceOrder = unitDeviceOrder;
    }

    public String getUnitDeviceIncome() {
        return unitDeviceIncome;
    }

    public void setUnitDeviceIncome(String unitDeviceIncome) {
        this.unitDeviceIncome = unitDeviceIncome;
    }

    public GSMainAllDataEntity getGsMainAllDataEntity() {
        return gsMainAllDataEntity;
    }

    public void setGsMainAllDataEntity(GSMainAllDataEntity gsMainAllDataEntity) {
        this.gsMainAllDataEntity = gsMainAllDataEntity;
    }
}
