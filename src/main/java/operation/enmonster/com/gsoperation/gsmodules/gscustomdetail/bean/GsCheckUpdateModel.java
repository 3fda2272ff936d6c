/*
 * Holds one boolean per merchant field. Eleven of the twelve flags share names with fields of
 * CSCustomBean, and currentBdCode has no field of that name there. Each getter and setter only
 * reads or writes its own flag, and nothing here compares two beans or sets a flag by itself, so
 * whoever fills this object decides which flags become true.
 */
package operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean;

import java.io.Serializable;

//哪个字段是变更了的，就是 true，没有的字段默认为false
public class GsCheckUpdateModel implements Serializable {

    /**
     * Each flag covers a single field, so related pairs such as provinceId and provinceName, or
     * cityId and cityName, are separate flags and one can be true while the other is false.
     */
    private boolean bdCode;
    private boolean cityName;
    private boolean regionType;
    /**
     * The only flag with no same-named field in CSCustomBean.
     */
    private boolean currentBdCode;
    private boolean contactName;
    private boolean provinceName;
    private boolean cityId;
    private boolean contactPhone;
    private boolean provinceId;
    private boolean merchantType;
    /**
     * One flag for the whole shop list rather than one per shop, so it cannot tell which shop
     * changed.
     */
    private boolean shopInfos;
    private boolean merchantName;

    /**
     * Getters use the is prefix because the fields are primitive booleans, so bean tools map, for
     * example, isBdCode and setBdCode to a property named bdCode.
     */
    public boolean isBdCode() {
        return bdCode;
    }

    public void setBdCode(boolean bdCode) {
        this.bdCode = bdCode;
    }

    public boolean isCityName() {
        return cityName;
    }

    public void setCityName(boolean cityName) {
        this.cityName = cityName;
    }

    public boolean isRegionType() {
        return regionType;
    }

    public void setRegionType(boolean regionType) {
        this.regionType = regionType;
    }

    public boolean isCurrentBdCode() {
        return currentBdCode;
    }

    public void setCurrentBdCode(boolean currentBdCode) {
        this.currentBdCode = currentBdCode;
    }

    public boolean isContactName() {
        return contactName;
    }

    public void setContactName(boolean contactName) {
        this.contactName = contactName;
    }

    public boolean isProvinceName() {
        return provinceName;
    }

    public void setProvinceName(boolean provinceName) {
        this.provinceName = provinceName;
    }

    public boolean isCityId() {
        return cityId;
    }

    public void setCityId(boolean cityId) {
        this.cityId = cityId;
    }

    public boolean isContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(boolean contactPhone) {
        this.contactPhone = contactPhone;
    }

    public boolean isProvinceId() {
        return provinceId;
    }

    public void setProvinceId(boolean provinceId) {
        this.provinceId = provinceId;
    }

    public boolean isMerchantType() {
        return merchantType;
    }

    public void setMerchantType(boolean merchantType) {
        this.merchantType = merchantType;
    }

    public boolean isShopInfos() {
        return shopInfos;
    }

    public void setShopInfos(boolean shopInfos) {
        this.shopInfos = shopInfos;
    }

    public boolean isMerchantName() {
        return merchantName;
    }

    public void setMerchantName(boolean merchantName) {
        this.merchantName = merchantName;
    }

}
