/*
 * Carries an operating order's display data: title, user phone, shop name, income and BD hint text
 * as strings, two GsOpertingOrderDict notices, a list of further dict entries and a BD flag. All
 * members are plain accessors with no defaults beyond Java's, so the list and notices stay null
 * until set. Java serialization of the whole model succeeds only if GsOpertingOrderDict is
 * serializable too.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean;

import java.io.Serializable;
import java.util.List;

public class GsOperatingOrderModel implements Serializable {
    private String title;
    private String userPhone;

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    private String shopName;

    public String getOperatingIncome() {
        return operatingIncome;
    }

    public void setOperatingIncome(String operatingIncome) {
        this.operatingIncome = operatingIncome;
    }

    private String operatingIncome;//运营明细金额

    public String getOpeartingDescriptionNotice() {
        return opeartingDescriptionNotice;
    }

    public void setOpeartingDescriptionNotice(String opeartingDescriptionNotice) {
        this.opeartingDescriptionNotice = opeartingDescriptionNotice;
    }

    private String opeartingDescriptionNotice;//BD提示

    public GsOpertingOrderDict getOpeartingShowNotice() {
        return opeartingShowNotice;
    }

    public void setOpeartingShowNotice(GsOpertingOrderDict opeartingShowNotice) {
        this.opeartingShowNotice = opeartingShowNotice;
    }

    /**
     * Kept separate from notice below; both have the same type and are set independently.
     */
    private GsOpertingOrderDict opeartingShowNotice;

    public GsOpertingOrderDict getNotice() {
        return notice;
    }

    public void setNotice(GsOpertingOrderDict notice) {
        this.notice = notice;
    }

    private GsOpertingOrderDict notice;

    public String getSuperiorName() {
        return superiorName;
    }

    public void setSuperiorName(String superiorName) {
        this.superiorName = superiorName;
    }

    private String superiorName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Defaults to false until setBd is called.
     */
    private boolean isBd;

    public boolean isBd() {
        return isBd;
    }

    public void setBd(boolean bd) {
        isBd = bd;
    }

    /**
     * The getter returns the same reference that was set, so changes made to the list through it
     * affect this model.
     */
    private List<GsOpertingOrderDict> dictList;

    public List<GsOpertingOrderDict> getDictList() {
        return dictList;
    }

    public void setDictList(List<GsOpertingOrderDict> dictList) {
        this.dictList = dictList;
    }
}
