/*
 * Holds a shop's base details for a detail screen: identity, location, key person contact,
 * responsible BD, device counts and strategy values. Plain getters return fields as set, while the
 * Show getters build display labels. Text fields fall back to "-" when CheckUtil.isEmpty reports
 * them empty, and the cable and desk counts fall back to "-" when negative. No method depends on
 * another having run, so setters and getters can be called in any order.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean;

import java.io.Serializable;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;

public class GSShopBaseInfo implements Serializable {
    /**
     * Primitive fields such as shopId and the counts default to 0 when never set, so a missing
     * count shows as 0 rather than "-".
     */
    private int shopId;

    private int unfinishTaskCount;
    private int chargingCableCount;

    public int getUnfinishTaskCount() {
        return unfinishTaskCount;
    }

    public void setUnfinishTaskCount(int unfinishTaskCount) {
        this.unfinishTaskCount = unfinishTaskCount;
    }

    public int getChargingCableCount() {
        return chargingCableCount;
    }

    public void setChargingCableCount(int chargingCableCount) {
        this.chargingCableCount = chargingCableCount;
    }

    private String kpName;

    public String getKpName() {
        return kpName;
    }
    /**
     * Names longer than 12 characters are split after the twelfth: the first part, then two spaces
     * and a newline, then the remainder. A 15-character name gives its first 12 characters, "
     * \n", its last 3 and a full-width colon. Names of 12 or fewer characters just get the colon,
     * and an empty name gives "-：".
     */
    public String getKpNameShow() {
        String s;
        if (!CheckUtil.isEmpty(kpName)) {

            if (kpName.length()>12){
                String subKpName = kpName.substring(0,12);
                s = subKpName + "  \n"+kpName.substring(12,kpName.length())+"：";
            }
            else
                s = kpName+"：";
        }
        else
            s = "-：";
        return s;
    }

    public void setKpName(String kpName) {
        this.kpName = kpName;
    }

    /**
     * A count of 0 is shown as 0; only a negative count shows "-", and getDeskNumShow below
     * follows the same rule.
     */
    public String getChargingCableCountShow() {
        return chargingCableCount>=0?"充电线："+chargingCableCount:"充电线：-";
    }

    public String getDeskNumShow() {
        return deskNum>=0?"桌面机："+deskNum:"桌面机：-";
    }

    /**
     * No range check here: pileNum and batterNum are printed as given, so with 3 and 10 the label
     * ends in "3/10", and negative values appear as they are.
     */
    public String getPileNumShow() {
        return "柜机/在店宝数："+pileNum+"/"+batterNum;
    }

    public String getKpPhoneShow() {
        return !CheckUtil.isEmpty(kpphone)?kpphone:"-";
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    private String shopName;

    public String getShopName() {
        return shopName;
    }
    public String getShopNameShow() {
        return CheckUtil.isEmpty(shopName)?"-":shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    private String shopImage;

    public String getShopImage() {
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private String kpphone;

    public String getKpphone() {
        return kpphone;
    }

    public void setKpphone(String kpphone) {
        this.kpphone = kpphone;
    }

    private int pileNum;

    public int getPileNum() {
        return pileNum;
    }

    public void setPileNum(int pileNum) {
        this.pileNum = pileNum;
    }

    private int deskNum;

    public int getDeskNum() {
        return deskNum;
    }

    public void setDeskNum(int deskNum) {
        this.deskNum = deskNum;
    }

    private int batterNum;

    public int getBatterNum() {
        return batterNum;
    }

    public void setBatterNum(int batterNum) {
        this.batterNum = batterNum;
    }

    private String bdName;//bd名称

    public String getBdName() {
        return bdName;
    }

    public void setBdName(String bdName) {
        this.bdName = bdName;
    }

    private String poi;

    public String getPoi() {
        return poi;
    }

    /**
     * The prefix is kept even when the value is empty, giving "POI：-".
     */
    public String getPoiShow() {
        return CheckUtil.isEmpty(poi)?"POI：-":"POI："+poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    private double longitude;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    private double latitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    private String bdCodeBelong;

    public String getBdCodeBelong() {
        return bdCodeBelong;
    }

    public void setBdCodeBelong(String bdCodeBelong) {
        this.bdCodeBelong = bdCodeBelong;
    }

    private int desktopStrategies;

    public int getDesktopStrategies() {
        return desktopStrategies;
    }

    public void setDesktopStrategies(int desktopStrategies) {
        this.desktopStrategies = desktopStrategies;
    }

    private int cabinetStrategies;

    public int getCabinetStrategies() {
        return cabinetStrategies;
    }

    public void setCabinetStrategies(int cabinetStrategies) {
        this.cabinetStrategies = cabinetStrategies;
    }
}
